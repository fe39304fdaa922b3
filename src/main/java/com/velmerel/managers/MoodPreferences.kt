package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit

/** Whether the mood sheet asks for an update of today's mood instead of a first check-in. */
object MoodPreferences {
    private const val FILE = "mood_preferences"
    private const val KEY_UPDATE_PENDING = "mood_update_pending"

    private val preferences
        get() = AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE)

    var moodUpdatePending: Boolean
        get() = preferences.getBoolean(KEY_UPDATE_PENDING, false)
        set(value) = preferences.edit { putBoolean(KEY_UPDATE_PENDING, value) }
}
