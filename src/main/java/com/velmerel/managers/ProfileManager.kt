package com.velmerel.managers

/** The user's profile as quotes address it: the name the user gave, or null when none is stored. */
object ProfileManager {
    fun getProfile(): String? = UsernameHistory.getUsernameOrLatest().ifBlank { null }
}
