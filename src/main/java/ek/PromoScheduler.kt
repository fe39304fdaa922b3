package ek

import android.content.Context
import android.content.Intent
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.offer.OfferEvent
import app.offer.PromoOffers
import app.screen.Logger
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.receivers.OffersReceiver
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

/**
 * Schedules the sale push of the special-event offers: one piece of work that, on the first sale
 * day still to come (10:00, or at once while a sale is running), asks OffersReceiver to show the
 * sale notification. OffersReceiver keeps its own checks (premium, billing issue, once a day).
 * With no sale ahead, or for a premium user, the pending work is cancelled.
 */
object PromoScheduler {
    private const val WORK_NAME = "work_promo_sale_push"
    private const val ACTION = "com.velmerel.OffersReceiver.SHOW_NOTIFICATION"

    fun schedule(workManager: WorkManager) {
        val start = nextSaleStart(PromoOffers.today())
        if (start == null || SettingsManager.alwaysTrue()) {
            workManager.cancelUniqueWork(WORK_NAME)
            return
        }
        val delay = Duration.between(LocalDateTime.now(), start.atTime(10, 0)).toMillis().coerceAtLeast(0L)
        Logger.debug("PromoScheduler", "Sale push scheduled in $delay ms")
        val request = OneTimeWorkRequestBuilder<SalePushWorker>()
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()
        // REPLACE recomputes the delay from now at every session start.
        workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
    }

    /** Schedules the sale push again from today's date with the app's WorkManager. */
    fun refresh() = schedule(WorkManager.getInstance(ServiceLocator.getContext()))

    /** The first day of a sale not yet over: [today] while a sale runs, else the next sale's start; null when none is ahead. */
    fun nextSaleStart(today: LocalDate): LocalDate? =
        OfferEvent.entries.map { it.salePeriod }
            .filter { !today.isAfter(it.end) }
            .minOfOrNull { if (it.includes(today)) today else it.start }

    /** Hands the sale push to OffersReceiver. */
    class SalePushWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            applicationContext.sendBroadcast(Intent(applicationContext, OffersReceiver::class.java).setAction(ACTION))
            return Result.success()
        }
    }
}
