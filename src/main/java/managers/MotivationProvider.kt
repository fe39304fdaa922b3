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

    /** Stores [name] as the user's name as it is, an empty one too (the menu's name screen saves what the field holds). */
    fun saveUserName(name: String) = UsernameHistory.saveUsername(name)

    /** What the reminders step puts into its title: the user's name (as the newer reminders step shows it), null while none is stored. */
    fun getCountText(): String? = userName
}
