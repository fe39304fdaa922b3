package com.velmerel.model

import androidx.annotation.Keep

/**
 * A mood the user saved: the [mood] picked ("Awesome", "Good", "Neutral", "Bad", "Terrible",
 * "Other"), the [reasons] given for it and when it was saved ([date], epoch millis). Kept as Gson
 * JSON by MoodManager.
 */
@Keep
data class MoodUser(
    val mood: String = "",
    val reasons: List<String> = emptyList(),
    val date: Long = 0L
) {
    /**
     * Gson leaves fields that are missing from stored JSON null even where Kotlin says they
     * aren't; this copy has each such field at its default.
     */
    @Suppress("SENSELESS_COMPARISON", "USELESS_ELVIS")
    fun verified(): MoodUser = copy(
        mood = mood ?: "",
        reasons = (reasons ?: emptyList()).filterNotNull()
    )
}
