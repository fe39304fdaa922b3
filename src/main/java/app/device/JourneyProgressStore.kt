/*
 * Keeps journey progress in a private preferences file, storing one completed-level count for each
 * language plus a flag telling whether the journey tab was seen.
 */
package app.device

import android.content.Context
import androidx.core.content.edit
import com.velmerel.managers.App
import com.velmerel.managers.SettingsManager

object JourneyProgressStore {

    private val prefs by lazy { App.context.getSharedPreferences("journey_store", Context.MODE_PRIVATE) }

    /**
     * English keeps the unsuffixed key, and every other language gets "_" plus its code appended.
     */
    private fun storageKey(language: String) =
        if (language == "en") "JourneyCompletedLevels" else "JourneyCompletedLevels_$language"

    fun getCompletedLevels(language: String): Int {
        return prefs.getInt(storageKey(language), 0)
    }

    /**
     * The write is applied without waiting for disk, and negative counts are stored as 0.
     */
    fun saveCompletedLevels(completedLevels: Int, language: String = SettingsManager.getLanguage()) = prefs.edit(commit = false) {
        putInt(storageKey(language), completedLevels.coerceAtLeast(0))
    }

    fun advanceLevel(finishedLevel: Int, language: String) {
        val current = getCompletedLevels(language)
        // Progress moves only when the finished level equals the stored count: with 3 stored,
        // finishing level 3 saves 4, while finishing level 2 or 5 changes nothing.
        if (finishedLevel != current) return
        saveCompletedLevels(finishedLevel + 1, language)
    }

    fun hasSeenTab(): Boolean = prefs.getBoolean("hasSeenJourneyTab", false)

    fun markTabSeen() = prefs.edit(commit = false) { putBoolean("hasSeenJourneyTab", true) }
}
