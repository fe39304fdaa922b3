/*
 * When the first activity of a process is created, this object runs a data migration if the stored
 * data version is too low, then a long startup sequence: content install, lapsed-user state,
 * language, widgets, a one-time registration event, app-open analytics, access dates, ad counters,
 * shortcuts, streaks, notifications and two resource workers. A set of activity simple names stays
 * empty until that first activity has been handled, and it gates the sequence. Every later
 * activity creation only adds its name to the set. After clearVisited, the next created activity
 * runs the whole sequence again.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle
import android.util.Log
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import bm.StreakDayEntry
import com.velmerel.content.worker.CategoriesResourceWorker
import com.velmerel.managers.ABTestManager
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.AppDataStore
import com.velmerel.managers.AppStartTracker
import com.velmerel.managers.LapsedUserTracker
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.ShortcutManager
import com.velmerel.managers.WidgetManager
import com.velmerel.popups.worker.PopupsResourceWorker
import com.velmerel.receivers.WidgetReceiver
import com.tiktok.TikTokBusinessSdk
import com.tiktok.appevents.base.EventName
import app.streak.LocalStreakStore
import dp.NotificationSetup
import am.LanguageSync
import qn.ContentInstaller
import sm.StreakState
import utils.DateUtils as DateUtils2
import helpers.IntentExtras as IntentKeys
import app.screen.Logger
import utils.DateUtils.now as currentTimestamp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Runs the one-time app setup when the first activity of the process is created.
 */
object AppMigrationLifecycle : LifecycleCallbacks {
    // Simple names of the activities created so far
    private val visitedActivities = mutableSetOf<String>()

    /**
     * Migration is needed while the stored data version is below 1000746; once the migration block
     * stores that version, this returns false on later starts.
     */
    private fun shouldMigrate(): Boolean {
        return 1000746 > AppDataStore.dataVersion
    }

    /**
     * Emptying the set makes the next onActivityCreated treat its activity as the first one, so
     * both the migration check and the startup block run again.
     */
    fun clearVisited() {
        visitedActivities.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The version is stored only after StreakDayEntry.migrate returns, so if migrate throws
        // the old version stays and the migration is attempted again on a later start.
        if (visitedActivities.isEmpty() && shouldMigrate()) {
            Logger.debug("AppMigrationLifecycle", "Should perform migration ${activity.javaClass.simpleName}")
            StreakDayEntry.migrate(activity)
            AppDataStore.setDataVersion(1000746)
        }
        if (visitedActivities.isEmpty()) {
            // A failure here is caught and handed to Logger.logFailure, so a broken content
            // install does not stop the remaining startup steps.
            runCatching { ContentInstaller.installInitialReadyContent(activity) }.also(Logger::logFailure)

            LapsedUserTracker.INSTANCE.updateLapsedState()

            LanguageSync.update(SettingsManager.getLanguage())

            // Widgets are marked initialized even when none exist; the receiver refresh happens
            // only when getWidgets returns at least one.
            WidgetManager.apply {
                markWidgetsInitialized()
                if (getWidgets().isNotEmpty()) {
                    WidgetReceiver.updateWidgets(activity)
                }
            }

            // The flag is saved before the event is sent, so registration is reported at most
            // once, and only after onboarding; before that the check repeats on each startup.
            if (!SettingsManager.isTiktokRegistrationSent() && AppStartTracker.hasCompletedOnboarding()) {
                SettingsManager.setTiktokRegistrationSent(true)
                TikTokBusinessSdk.trackTTEvent(EventName.REGISTRATION)
            }
            // Open App
            if (SettingsManager.appAccessDate == null) {
                // A missing app access date marks the first open: today's date as a yyyyMMdd
                // string is stored as the app, themes and categories access dates.
                SimpleDateFormat("yyyyMMdd").format(Date()).also { date ->
                    SettingsManager.appAccessDate = date
                    SettingsManager.themesAccessDate = date
                    SettingsManager.categoriesAccessDate = date
                }
                Log.v("AppMigrationLifecycle", "Open App First Time")
                // The first-open event is logged only if onboarding is already complete at that
                // moment.
                if (AppStartTracker.hasCompletedOnboarding()) {
                    AnalyticsManager.logEvent("First App - Opened")
                }
            } else {
                // The source is the EXTRA_SOURCE string extra when present, otherwise "App"; an
                // extra stored under that key with a non-string value gives null.
                val source =
                    if (activity.intent.hasExtra(IntentKeys.EXTRA_SOURCE)) {
                        activity.intent.getStringExtra(IntentKeys.EXTRA_SOURCE)
                    } else {
                        "App"
                    }
                Log.d("AppMigrationLifecycle", "Source -> $source")
                Log.d("AppMigrationLifecycle", "Screen -> ${activity.javaClass.simpleName}")
                AnalyticsManager.trackEvent(
                    "App - Opened",
                    mapOf(
                        "Source" to source,
                        "Screen" to activity.javaClass.simpleName,
                    ),
                )
            }
            // Backfills both theme and category dates with today when either is missing, so a null
            // categories date also overwrites an existing themes date; both ad counters restart at
            // zero on every startup.
            SettingsManager.run {
                if (themesAccessDate == null || categoriesAccessDate == null) {
                    val dateFormat = SimpleDateFormat("yyyyMMdd").format(Date())
                    themesAccessDate = dateFormat
                    categoriesAccessDate = dateFormat
                }
                setQuotesReadSinceAd(0)
                setActionsTriggeredSinceAd(0)
            }
            ShortcutManager.showShortcuts(activity)
            AnalyticsManager.trackAppOpenedAfter()

            ABTestManager.fireRetentionEvents()
            SettingsManager.openDate = DateUtils2.currentDate()
            StreakState.update(activity)

            // MigrationJob is launched in GlobalScope, not tied to the activity, and the following
            // steps do not wait for it to finish.
            GlobalScope.launch { MigrationJob() }
            if (LocalStreakStore.isSyncPending()) {
                LocalStreakStore.sync(activity)
            }
            NotificationSetup.setup(activity)

            SettingsManager.setLastAppInteraction(currentTimestamp())
            // Both resource workers are enqueued without a tag or unique name, so each run of the
            // startup block adds another pair.
            with(WorkManager.getInstance(activity)) {
                listOf(
                    OneTimeWorkRequest.Builder(CategoriesResourceWorker::class.java).build(),
                    OneTimeWorkRequest.Builder(PopupsResourceWorker::class.java).build(),
                ).also { enqueue(it) }
            }
        }
        // The name is added only after the whole block, so an exception above leaves the set empty
        // and the next activity creation repeats the startup block.
        visitedActivities.add(activity.javaClass.simpleName)
    }
}
