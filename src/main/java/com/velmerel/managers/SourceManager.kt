/*
 * Stores the user's chosen source string in preferences and builds a display label from it. The
 * preferences are created lazily, so Quotes.context is first read on the first call, not when the
 * object loads.
 */
package com.velmerel.managers

import android.content.Context
import androidx.core.content.edit
import com.velmerel.Quotes
import prefs.PreferencesFactory

object SourceManager {
    private val context: Context get() = Quotes.context
    private val preferences by lazy { createPreferences() }

    private fun createPreferences() = PreferencesFactory.create(context)

    fun getSource(): String {
        // A missing key gives "", and the elvis also covers a null return, so callers never get
        // null.
        val source: String? = preferences.getString("pref_sourcecom.hrd.vocabulary", "")
        return source ?: ""
    }

    fun setSource(value: String) {
        preferences.edit { putString("pref_sourcecom.hrd.vocabulary", value) }
    }

    fun setSourceUpdated(value: Boolean) {
        preferences.edit { putBoolean("pref_source_updatedcom.hrd.vocabulary", value) }
    }

    /**
     * For example, "Friend/family" becomes "friend or family" and "Search" becomes "search".
     */
    val sourceLabel: String
        get() = if (getSource() == "Friend/family") "friend or family" else getSource().lowercase()
}
