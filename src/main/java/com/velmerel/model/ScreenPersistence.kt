package com.velmerel.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Where a question screen's answer is kept: under [key] in the app's preferences (nothing is kept
 * without one), sent to the server with the profile when [sendToServer], or, with [destination]
 * "tags", as the user's content tags instead.
 */
@Keep
@Serializable
data class ScreenPersistence(
    val key: String? = null,
    val sendToServer: Boolean = false,
    val destination: String? = null,
) {
    /** The destination, [PREFERENCES] when none is given. */
    fun resolvedDestination(): String = destination?.takeIf { it.isNotBlank() } ?: PREFERENCES

    companion object {
        const val PREFERENCES = "preferences"
    }
}
