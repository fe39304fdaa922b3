package com.velmerel.managers

/** The user as the home's sheets greet them. */
object UserState {
    /** The name the user gave, or null when they gave none. */
    val displayName: String?
        get() = UserManager.getUserName().trim().ifEmpty { null }
}
