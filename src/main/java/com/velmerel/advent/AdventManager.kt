package com.velmerel.advent

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.ServiceLocator

/** The advent calendar's doors the user has opened (by day of the month), kept on the device. */
object AdventManager {

    private const val KEY_OPENED = "opened_days"

    private val prefs: SharedPreferences by lazy {
        ServiceLocator.getContext().getSharedPreferences("advent", Context.MODE_PRIVATE)
    }

    /** Marks the door of [day] as opened. */
    fun markOpened(day: Int) {
        val opened = prefs.getStringSet(KEY_OPENED, null).orEmpty() + day.toString()
        prefs.edit().putStringSet(KEY_OPENED, opened).apply()
    }

    /** Forgets every opened door. */
    fun reset() {
        prefs.edit().remove(KEY_OPENED).apply()
    }

    /** Whether the door of [day] has been opened. */
    fun isOpened(day: Int): Boolean =
        prefs.getStringSet(KEY_OPENED, null).orEmpty().contains(day.toString())
}
