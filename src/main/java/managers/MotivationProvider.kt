package managers

import com.velmerel.managers.UsernameHistory

/** The user's name, filled into quotes that hold the name placeholder. */
object MotivationProvider {

    /** The stored name; empty when the user gave none. */
    fun getName(): String = UsernameHistory.getUsernameOrEmpty()
}
