/*
 * Builds the account-hold billing notification. A tap opens BillingIssueActivity with the
 * account-hold issue type and a from-reminder flag in its extras, wrapped in a PendingIntent. The
 * Notification goes on the billing channel with the default notification sound.
 * GracePeriodNotification follows the same path with another issue type and text.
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
import com.velmerel.view.premium.BillingIssueActivity
import notifications.NotificationChannels
import app.screen.PendingIntentFlags

class BillingIssueNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val intent = Intent(context, BillingIssueActivity::class.java)
        intent.putExtra("billing_issue_type", BillingIssueType.AccountHold.id)
        intent.putExtra("from_reminder", true)
        // With CLEAR_TOP and SINGLE_TOP, an existing BillingIssueActivity in the task is brought
        // forward and handed the new intent instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent = PendingIntent.getActivity(
            context,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntentFlags.withImmutable(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val helper = NotificationChannels
        val channel = helper.createChannel(helper.billingChannel(), manager)
        return NotificationCompat.Builder(context, channel.id)
            .setContentTitle(context.getString(ResourceIds.accountHoldTitle))
            .setContentText(context.getString(ResourceIds.accountHoldMessage))
            .setSmallIcon(DrawableIds.notificationIcon)
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setContentIntent(pendingIntent)
            .build()
    }
}
