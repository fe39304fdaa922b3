package managers

import com.velmerel.managers.UsernameHistory

/** The user's name, filled into quotes that hold the name placeholder. */
object MotivationProvider {

    /** The stored name; empty when the user gave none. */
    fun getName(): String = UsernameHistory.getUsernameOrEmpty()

    /**
     * The name the user gave in the onboarding, null while none is stored. Setting it stores it
     * where the settings and the name placeholder read it; a blank name stores nothing.
     */
    @get:JvmName("storedUserName")
    var userName: String?
        get() = UsernameHistory.getStoredUsername()?.takeIf { it.isNotBlank() }
        set(value) {
            if (!value.isNullOrBlank()) UsernameHistory.saveUsername(value)
        }

    fun userName(): String? = userName

    fun getUserName(): String? = userName
}
