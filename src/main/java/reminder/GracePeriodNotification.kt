/*
 * Builds the grace-period billing notification, which tells the user how many days are left before
 * the stored grace period ends. getRemainingDays reads the end date from SettingsManager and turns
 * it into a day count. buildNotification formats that count into the message. Tap target, channel
 * and sound match the account-hold notification, except that the issue type is GracePeriod.
 */
package reminder

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.res.DrawableIds
import app.res.ResourceIds
import billing.BillingIssueType
import com.velmerel.managers.SettingsManager
import com.velmerel.view.premium.BillingIssueActivity
import java.text.SimpleDateFormat
import java.util.Locale
import notifications.NotificationChannels
import utils.DateUtils
import app.screen.PendingIntentFlags

class GracePeriodNotification : ReminderNotification {

    // Days left until the stored grace period end date, never below zero.
    private fun getRemainingDays(): Int {
        // Three cases all yield 0 instead of an error: no stored end date, a string that does not
        // fit "dd-MM-yyyy" (so parse throws), and a null parse result.
        val gracePeriodEnd = SettingsManager.gracePeriodEndDate ?: return 0
        val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.US)
        val date = try {
            dateFormat.parse(gracePeriodEnd)
        } catch (e: Exception) {
            return 0
        }
        val today = DateUtils.today()
        // If daysBetween reports a negative count, coerceAtLeast turns it into 0, so the message
        // never shows a negative number of days.
        return DateUtils.daysBetween(
            today,
            date ?: return 0
        ).coerceAtLeast(0)
    }

    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = Intent(context, BillingIssueActivity::class.java)
        intent.putExtra("billing_issue_type", BillingIssueType.GracePeriod.id)
        intent.putExtra("from_reminder", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // As in the account-hold case, the clock-based request code keeps PendingIntents from
        // separate calls apart.
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val helper = NotificationChannels
        val channel = helper.createChannel(helper.billingChannel(), manager)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.gracePeriodTitle))
            .setContentText(context.getString(ResourceIds.gracePeriodMessage, getRemainingDays().toString()))
            .setSmallIcon(DrawableIds.notificationIcon)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
            .build()
    }
}
