/*
 * Keeps the wallpaper configuration as JSON in preferences, schedules the WorkManager jobs that
 * refresh and download wallpapers, applies bitmaps to the home and lock screens, and renders a
 * theme bitmap with an optional quote. saveConfiguration writes the configuration, logs it to
 * analytics and calls scheduleWallpaperWork. That enqueues an immediate one-time update, the
 * periodic update built by enqueueUpdate, and a download two minutes later. The periodic job is
 * unique under "work_wallpaper_update": a save replaces it, keepScheduledUpdate leaves an existing
 * one alone, and clearWallpaper cancels it after removing the stored configuration.
 */
package com.velmerel.managers

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.core.content.edit
import androidx.core.graphics.createBitmap
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.screen.TimeUtils
import com.velmerel.managers.QuotesManager as QuoteRepository
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import com.velmerel.model.WallpaperRefreshTime
import com.velmerel.model.WallpaperType
import com.velmerel.view.wallpaper.worker.WallpaperDownloadWorker
import com.velmerel.view.wallpaper.worker.WallpaperUpdateWorker
import serialization.JsonProvider as JsonFormatProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import placeholders.PlaceholderChecker as PlaceholderText
import storage.PreferencesProvider
import quote.theme.ThemeTextComposer
import quote.theme.WallpaperBackgroundDrawer
import app.model.misc.toPlaceholder
import themes.ThemeSource as Theme
import app.wallpaper.WallpaperSelection
import java.io.IOException
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

object WallpaperController {
    /**
     * Both the context and the preferences are looked up again on every access rather than cached
     * in this object.
     */
    private val appContext: Context get() = AppDependencies.context
    private val preferences get() = PreferencesProvider.get(appContext)


    /* ═══════════════ internals ═══════════════ */

    private fun cancelScheduledUpdate() {
        val wm = WorkManager.getInstance(appContext)
        wm.cancelUniqueWork("work_wallpaper_update")
    }

    /**
     * Delays are measured to the next slot. At 09:30 with OnceDay, 08:00 today has passed, so the
     * first run is tomorrow at 08:00, 22.5 hours away. With MorningAndEvening at 09:30 the next
     * slot is 20:00 today (10.5 hours away), and at 21:00 it is 08:00 tomorrow (11 hours away).
     */
    private fun enqueueUpdate(config: Wallpaper, policy: ExistingPeriodicWorkPolicy) {
        val now = LocalDateTime.now()

        // 8:00 AM today
        var firstDue = now.withHour(8).withMinute(0).withSecond(0).withNano(0)
        // 8:00 PM today
        val eveningDue = now.withHour(20).withMinute(0).withSecond(0).withNano(0)

        // Compute repeat interval & initial delay by refresh time
        val (repeatInterval, timeUnit, initialDelayMillis) = when (config.refreshTime) {
            WallpaperRefreshTime.OnceDay -> {
                // At exactly 08:00 the slot is not after now, so the first run moves to the next
                // day.
                if (firstDue.isAfter(now) == false) firstDue = firstDue.plusDays(1)
                val delay = TimeUtils.toEpochMillis(firstDue) - TimeUtils.toEpochMillis(now)
                Triple(24L, TimeUnit.HOURS, delay)
            }

            WallpaperRefreshTime.MorningAndEvening -> {
                val nextTime = when {
                    // The checks run in order, so exactly 08:00 falls through to the 20:00 slot.
                    now.isBefore(firstDue) -> firstDue
                    now.isBefore(eveningDue) -> eveningDue
                    else -> firstDue.plusDays(1)
                }
                val delay = TimeUtils.toEpochMillis(nextTime) - TimeUtils.toEpochMillis(now)
                Triple(12L, TimeUnit.HOURS, delay)
            }

            WallpaperRefreshTime.Hourly -> {
                // The hourly schedule is not aligned to the clock; it starts one hour after
                // scheduling.
                Triple(1L, TimeUnit.HOURS, TimeUnit.HOURS.toMillis(1))
            }
        }

        // The delay is clamped at zero, so a negative difference never reaches the builder.
        val request = PeriodicWorkRequest
            .Builder(WallpaperUpdateWorker::class.java, repeatInterval, timeUnit)
            .setInitialDelay(maxOf(0L, initialDelayMillis), TimeUnit.MILLISECONDS)
            .build()

        val wm = WorkManager.getInstance(appContext)
        // With CANCEL_AND_REENQUEUE an existing job under this name is replaced by the new timing;
        // with KEEP an existing job stays as it is and this request is dropped.
        wm.enqueueUniquePeriodicWork("work_wallpaper_update", policy, request)
    }

    /**
     * Each call enqueues three jobs: an immediate update, the periodic schedule and a delayed
     * download.
     */
    private fun scheduleWallpaperWork(config: Wallpaper) {
        // 1️⃣  One-time immediate update
        val oneTimeData = workDataOf("use_current_theme" to true)
        // The immediate run gets "use_current_theme" set to true. REPLACE means a second save
        // before it has run supersedes the first.
        val oneTimeRequest = OneTimeWorkRequestBuilder<WallpaperUpdateWorker>()
            .setInputData(oneTimeData)
            .build()
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            "wallpaper_update_once",
            ExistingWorkPolicy.REPLACE,
            oneTimeRequest
        )

        // 2️⃣  Periodic update schedule (replace existing)
        enqueueUpdate(config, ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE)

        // 3️⃣  Download worker, delayed by two minutes
        val downloadRequest = OneTimeWorkRequestBuilder<WallpaperDownloadWorker>()
            .setInitialDelay(2, TimeUnit.MINUTES)
            .build()
        // REPLACE restarts the two-minute delay on every save, so repeated saves push the download
        // later.
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            "work_wallpaper_download",
            ExistingWorkPolicy.REPLACE,
            downloadRequest
        )
    }


    /* ═══════════════ public helpers ═══════════════ */

    fun getSavedWallpaper(): Wallpaper? {
        // A missing key and an empty string both give null, and so does JSON that fails to decode.
        val raw = preferences.getString(PREF_KEY, null).orEmpty()
        if (raw.isEmpty()) return null

        return runCatching {
            JsonFormatProvider.json()
                .decodeFromString(Wallpaper.serializer(), raw)
        }.getOrNull()
    }

    /**
     * False until setSchedulePending has written the flag.
     */
    fun isSchedulePending() = preferences.getBoolean("pref_wallpaper_pending_schedule", false)

    fun keepScheduledUpdate() {
        // With no saved configuration, or one that cannot be decoded, nothing is scheduled.
        val config = getSavedWallpaper() ?: return
        enqueueUpdate(config, ExistingPeriodicWorkPolicy.KEEP)
    }

    fun clearWallpaper() {
        // The order is: system wallpaper cleared, then the stored configuration removed
        // (saveConfiguration with null skips analytics and scheduling), then the periodic job
        // cancelled.
        WallpaperManager.getInstance(appContext).clearWallpaper()
        saveConfiguration(null)
        cancelScheduledUpdate()
    }

    /**
     * Errors thrown by setBitmap reach the caller; a null crop hint applies the whole bitmap, and
     * true allows the system to back up the image.
     */
    @Throws(IOException::class)
    fun applyWallpaper(bmp: Bitmap, where: WallpaperType) {
        val mgr = WallpaperManager.getInstance(appContext)
        when (where) {
            WallpaperType.Home -> mgr.setBitmap(
                bmp,
                null,
                true,
                WallpaperManager.FLAG_SYSTEM
            )

            WallpaperType.Lock -> mgr.setBitmap(
                bmp,
                null,
                true,
                WallpaperManager.FLAG_LOCK
            )

            // These are two separate calls, so if the lock-screen call throws, the home screen has
            // already changed.
            WallpaperType.HomeAndLock -> {
                mgr.setBitmap(
                    bmp,
                    null,
                    true,
                    WallpaperManager.FLAG_SYSTEM
                )
                mgr.setBitmap(
                    bmp,
                    null,
                    true,
                    WallpaperManager.FLAG_LOCK
                )
            }
        }
    }

    /**
     * Writes the same key as saveConfiguration but logs nothing and schedules nothing.
     */
    fun saveWallpaper(config: Wallpaper?) {
        preferences.edit {
            if (config != null) {
                val encoded = JsonFormatProvider.json()
                    .encodeToString(Wallpaper.serializer(), config)
                putString(PREF_KEY, encoded)
            } else {
                remove(PREF_KEY)
            }
        }
    }

    /**
     * Persist the user’s configuration; null removes the stored one.
     * A non-null configuration is also logged to analytics and its update work is scheduled.
     */
    fun saveConfiguration(config: Wallpaper?, origin: String = "Wallpaper Screen") {
        // 1) Persist configuration
        preferences.edit {
            if (config != null) {
                val json = JsonFormatProvider.json()
                    .encodeToString(Wallpaper.serializer(), config)
                putString(PREF_KEY, json)
            } else {
                remove(PREF_KEY)
            }
        }

        // Only a non-null configuration is logged and scheduled. Empty topics are reported as the
        // default category id, and a single theme is named by currentTheme, or by an empty string
        // when that is null.
        if (config != null) {
            // 2) Build lean analytic fields
            val params = mapOf(
                "Origin" to origin,
                "Wallpaper Type" to when (config.wallpapers) {
                    is WallpaperSelection.SingleThemeSource -> "Single"
                    is WallpaperSelection.MixSource -> "Mix"
                    is WallpaperSelection.RandomSource -> "Random"
                },
                "Wallpaper Name" to when (val w = config.wallpapers) {
                    is WallpaperSelection.SingleThemeSource -> config.currentTheme?.name.orEmpty()
                    is WallpaperSelection.MixSource -> w.mixName
                    is WallpaperSelection.RandomSource -> "Random"
                },
                "Include Quote" to config.includeQuote,
                "Topics" to (config.topics.ifEmpty { listOf(CategoryManager.defaultCategory?.id) })
                    .joinToString(", "),
                "Location" to config.type.name,
                "Frequency" to config.refreshTime.name
            )

            // 3) Log once, consistently
            Analytics.logEvent("Wallpaper - Save Configuration", params)

            // 4) Schedule rotation + download worker
            scheduleWallpaperWork(config)
        }

    }


    /* ═══════════════ helper: render bitmap ═══════════════ */

    suspend fun renderWallpaperBitmap(
        theme: Theme,
        width: Int,
        height: Int,
        quote: UserQuote?
    ): Result<Bitmap> = withContext(Dispatchers.Default) {
        // Any failure, such as createBitmap rejecting a zero size, comes back as a failed Result
        // instead of being thrown; the work runs on Dispatchers.Default.
        runCatching {
            val bmp = createBitmap(width, height)
            val canvas = Canvas(bmp)

            // The background is drawn first so that the quote text lands on top of it.
            WallpaperBackgroundDrawer(theme).draw(appContext, canvas)
            quote?.let {
                ThemeTextComposer(it, theme, false).draw(appContext, canvas)
            }
            bmp
        }
    }

    /** Picks a random quote from the given topics, or from the default category if none are given */
    fun pickQuoteForTopics(topics: List<String?>): UserQuote? {

        // An empty list becomes a one-element list holding the default category id, which itself
        // may be null.
        val categoryIds = topics.ifEmpty {
            listOf(CategoryManager.defaultCategory?.id)
        }

        // Quotes from all categories are merged before the random pick, so each returned quote is
        // equally likely. With 10 and 30 quotes returned, the second category wins 75% of the
        // time.
        val quotes = categoryIds.flatMap { QuoteRepository.quotesFromCategory(it, 300) }

        // A quote whose text needs a placeholder but has none gets the stored username.
        val q = quotes.randomOrNull() ?: return null

        return when {
            // Only a quote whose text has a placeholder and whose placeholder list is empty is
            // copied with the stored username; listOfNotNull drops a null result from
            // toPlaceholder.
            PlaceholderText.containsPlaceholder(q.quote) && q.placeholder.isEmpty() == true -> q.copy(
            placeholder = listOfNotNull(UsernameHistory.getUsernameOrEmpty().toPlaceholder())
            )
            else -> q
        }
    }


    /* ═══════════════ prefs helper ═══════════════ */

    private const val PREF_KEY = "pref_wallpaper_com.velmerel.vocabulary"

    /**
     * This is the only writer of the flag read by isSchedulePending.
     */
    fun setSchedulePending(value: Boolean) {
        preferences.edit {
            putBoolean("pref_wallpaper_pending_schedule", value)
        }
    }



    /** The saved wallpaper configuration, or null when none is saved (see [getSavedWallpaper]). */
    fun loadWallpaper(): Wallpaper? = getSavedWallpaper()

    /** Saves [config] as the wallpaper and schedules its updates, logging [origin] as where it was set. */
    fun saveWallpaperWithOrigin(config: Wallpaper, origin: String) = saveConfiguration(config, origin)
}
