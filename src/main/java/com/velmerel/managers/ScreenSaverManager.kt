/*
 * Persists the chosen ScreenSaver as JSON in default shared preferences and schedules one unique
 * ScreenSaverDownloadWorker job, delayed two minutes, under a single work name. applyScreenSaver
 * saves the value, and for a non-null value it replaces any pending download and logs an analytics
 * event. clearScreenSaver removes the stored value and cancels the job. refreshDownloadWork
 * re-enqueues only for Mix or Random sources and leaves an existing job untouched.
 */
package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.velmerel.dream.ScreenSaverDownloadWorker
import com.velmerel.model.ScreenSaver
import serialization.defaultJson
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import app.wallpaper.WallpaperSelection
import java.util.concurrent.TimeUnit

object ScreenSaverManager {

    private fun getContext(): Context = ServiceLocator.getContext()
    /**
     * Resolved on every access, so it always uses the context ServiceLocator currently returns.
     */
    private val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(getContext())

    private const val PREF_KEY = "pref_screensaver_com.velmerel.vocabulary"
    private const val WORK_TAG = "work_screensaver_download"

    /**
     * A missing value, or JSON that fails to decode, yields null rather than an exception.
     */
    fun getSavedScreenSaver(): ScreenSaver? {
        val json = preferences.getString(PREF_KEY, null).orEmpty()
        if (json.isEmpty()) return null

        return runCatching {
            defaultJson().decodeFromString<ScreenSaver>(json)
        }.getOrNull()
    }

    fun clearScreenSaver() {
        saveScreenSaver(null)
        WorkManager.getInstance(getContext()).cancelUniqueWork(WORK_TAG)
    }

    /**
     * Null removes the key instead of storing a JSON null, so getSavedScreenSaver treats it as
     * absent.
     */
    fun saveScreenSaver(screenSaver: ScreenSaver?) {
        with(preferences) {
            edit {
                screenSaver?.let { saver ->
                    putString(PREF_KEY, defaultJson().encodeToString(saver))
                } ?: remove(PREF_KEY)
            }
        }
    }

    /**
     * REPLACE cancels a pending job of the same name, so each save restarts the two-minute delay.
     */
    private fun enqueueDownload() {
        val context = getContext()
        val request = OneTimeWorkRequestBuilder<ScreenSaverDownloadWorker>()
            .setInitialDelay(2, TimeUnit.MINUTES)
            .build()

        WorkManager.getInstance(context).enqueueUniqueWork(
            WORK_TAG,
            ExistingWorkPolicy.REPLACE,
            request
        )
    }

    /**
     * KEEP leaves a pending or running job in place, so repeated calls don't push the delay back;
     * Single sources are never scheduled here.
     */
    fun refreshDownloadWork() {
        val saved = getSavedScreenSaver() ?: return
        if (saved.wallpapers !is WallpaperSelection.MixSource && saved.wallpapers !is WallpaperSelection.RandomSource) return
        val request = OneTimeWorkRequestBuilder<ScreenSaverDownloadWorker>()
            .setInitialDelay(2, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(getContext()).enqueueUniqueWork(
            WORK_TAG,
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    fun applyScreenSaver(
        screenSaver: ScreenSaver?,
        origin: String = "Screen Saver Screen"
    ) {
        saveScreenSaver(screenSaver)
        // A null configuration is only removed from preferences: nothing is enqueued or logged,
        // and unlike clearScreenSaver, existing work is not cancelled.
        if (screenSaver == null) return

        enqueueDownload()

        Analytics.logEvent(
            "Screen Saver - Save Configuration",
            mapOf(
                "Origin" to origin,
                "Wallpaper Type" to when (screenSaver.wallpapers) {
                    is WallpaperSelection.SingleThemeSource -> "Single"
                    is WallpaperSelection.MixSource -> "Mix"
                    is WallpaperSelection.RandomSource -> "Random"
                },
                "Wallpaper Name" to when (val wallpapers = screenSaver.wallpapers) {
                    is WallpaperSelection.MixSource -> wallpapers.mixName
                    is WallpaperSelection.SingleThemeSource -> screenSaver.currentTheme?.name.orEmpty()
                    is WallpaperSelection.RandomSource -> "Random"
                },
                "Include Quote" to screenSaver.includeQuote,
                "Topics" to screenSaver.topics.ifEmpty {
                    // When no topics were chosen, the default category's id is reported in their
                    // place.
                    listOf(
                        CategoryManager2.getDefaultCategory()?.id
                    )
                }.joinToString(", "),
                "Frequency" to screenSaver.refreshTime.name
            )
        )
    }

    /** The saved screen saver, or null when none is saved (see [getSavedScreenSaver]). */
    fun loadSaver(): ScreenSaver? = getSavedScreenSaver()
}
