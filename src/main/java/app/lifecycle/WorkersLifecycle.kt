/*
 * On the first activity created for an instance, WorkersLifecycle cancels work tagged
 * worker_initial_tasks and re-enqueues eight one-time workers under that tag. It then replaces the
 * daily reminders periodic work and asks the wallpaper, screen saver and promo schedulers to
 * schedule their own work. The companion's schedule runs the same sequence through a new instance,
 * so it bypasses the first-activity gate. cancelWork cancels either one tag or all work.
 */
package app.lifecycle

import android.app.Activity
import android.os.Bundle
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.velmerel.abtest.worker.AbTestIndexSyncWorker
import com.velmerel.backup.BackupSyncWorker
import com.velmerel.interruptions.InterruptionsSyncWorker
import com.velmerel.journey.JourneyConfigSyncWorker
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ScreenSaverManager
import com.velmerel.managers.WallpaperController as WallpaperScheduler
import com.velmerel.migrations.content.ContentMigrationWorker
import com.velmerel.receivers.RemindersWorker
import com.velmerel.themes.worker.FontWorker
import com.velmerel.view.premium.whitelist.PremiumWhitelistCheckWorker
import com.velmerel.view.premium.worker.RefreshPremiumItemsWorker
import ek.PromoScheduler
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min
import app.screen.Logger
import vn.toEpochMillis

class WorkersLifecycle(
    private val workManager: WorkManager
) : LifecycleCallbacks {
    /**
     * Only ever receives one name; a non-empty list means this instance has already enqueued its
     * work.
     */
    private val activityNames = mutableListOf<String>()

    companion object {
        // The default empty tag cancels every piece of work known to this WorkManager, not only
        // one tag.
        fun cancelWork(workManager: WorkManager = ServiceLocator.provideWorkManager(), tag: String = "") {
            if (tag.isNotEmpty()) {
                workManager.cancelAllWorkByTag(tag)
            } else {
                workManager.cancelAllWork()
            }
        }

        /**
         * Enqueues the initial tasks and the periodic jobs again (after an app update), as the
         * first activity of a session does.
         */
        fun schedule(workManager: WorkManager = ServiceLocator.provideWorkManager()) {
            WorkersLifecycle(workManager).enqueueWork()
        }
    }

    private fun scheduleReminders(workManager: WorkManager) {
        // withHour keeps minutes and seconds: at 09:30 the target is 14:30 today, a delay of five
        // hours; at 15:10 it is 14:10 today, which is past, so it moves to tomorrow, a delay of 23
        // hours.
        val actualTime = LocalDateTime.now()

        // Initial delay runs until the next time the hour is 14
        var nextReport = LocalDateTime.now()
            .withHour(14)
        if (nextReport.isBefore(actualTime)) {
            nextReport = nextReport.plusDays(1)
        }

        val actualMillis = actualTime.toEpochMillis()
        val nextMillis = nextReport.toEpochMillis()

        val frequency = nextMillis to actualMillis
        // Taking max minus min gives the absolute gap in milliseconds; after the day adjustment
        // the target is not before now, so this equals target minus now.
        val diff = max(frequency.first, frequency.second) - min(frequency.first, frequency.second)

        val periodicWork =
            PeriodicWorkRequest.Builder(
                RemindersWorker::class.java,
                repeatInterval = 1,
                repeatIntervalTimeUnit = TimeUnit.DAYS,
            ).setInitialDelay(diff, TimeUnit.MILLISECONDS)
                .build()
        // CANCEL_AND_REENQUEUE replaces existing work under this unique name, so each call
        // restarts the schedule with the newly computed initial delay.
        workManager.enqueueUniquePeriodicWork(
            "worker_reminders_schedule",
            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
            periodicWork,
        )
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activityNames.isEmpty()) {
            activityNames.add(activity.javaClass.simpleName)
            enqueueWork()
        }
    }

    private fun enqueueWork() {
        Logger.debug("WorkersLifecycle", "Clear all jobs from tag worker_initial_tasks")
        // Cancelling by tag first keeps pending copies from an earlier call from piling up when
        // enqueueWork runs again.
        cancelWork(workManager, "worker_initial_tasks")

        val workRequests =
            listOf(
                OneTimeWorkRequest.Builder(ContentMigrationWorker::class.java),
                OneTimeWorkRequest.Builder(AbTestIndexSyncWorker::class.java),
                OneTimeWorkRequest.Builder(BackupSyncWorker::class.java),
                OneTimeWorkRequest.Builder(FontWorker::class.java),
                OneTimeWorkRequest.Builder(RefreshPremiumItemsWorker::class.java),
                OneTimeWorkRequest.Builder(PremiumWhitelistCheckWorker::class.java),
                OneTimeWorkRequest.Builder(InterruptionsSyncWorker::class.java),
                OneTimeWorkRequest.Builder(JourneyConfigSyncWorker::class.java),
            )
        Logger.debug("WorkManager", "enqueue initial jobs")
        // The tag is added to each builder before build so every request carries the tag cancelled
        // above; the requests are enqueued together with no ordering or chaining between them.
        workManager.enqueue(workRequests.onEach { it.addTag("worker_initial_tasks") }.map { it.build() })

        Logger.debug("WorkersLifecycle", "Enqueue periodic jobs")
        scheduleReminders(workManager)

        WallpaperScheduler.keepScheduledUpdate()
        ScreenSaverManager.refreshDownloadWork()
        PromoScheduler.schedule(workManager)
    }
}
