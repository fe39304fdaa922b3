package sm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.core.scheduleExactAlarm
import app.screen.PendingIntentFlags
import com.velmerel.receivers.OffersReceiver
import dl.SaleOfferStore
import java.util.concurrent.TimeUnit

/**
 * Moves the sale push to a day after the in-app sale paywall was seen: the alarm goes to
 * OffersReceiver with the action and request code RemindersManager cancels it by.
 */
object PaywallSeenTracker {
    private const val ACTION = "com.velmerel.OffersReceiver.SHOW_NOTIFICATION"
    private const val REQUEST_CODE = 999999
    private const val OFFER_KEY = "normalSaleOffer"

    fun deferSaleOffer(context: Context) {
        val now = System.currentTimeMillis()
        val seenAt = SaleOfferStore.lastShownAt(OFFER_KEY)
        val triggerAt = deferredTime(now, seenAt)
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            REQUEST_CODE,
            Intent(context, OffersReceiver::class.java).setAction(ACTION),
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.scheduleExactAlarm(triggerAt, pendingIntent, tag = "Sale offer")
    }

    /** A day after [seenAt]; a paywall never seen (or seen over a day ago) defers by a day from [now]. */
    internal fun deferredTime(now: Long, seenAt: Long): Long {
        val day = TimeUnit.HOURS.toMillis(24)
        return if (seenAt > 0L && seenAt + day > now) seenAt + day else now + day
    }
}
