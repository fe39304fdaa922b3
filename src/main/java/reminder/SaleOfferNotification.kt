package reminder

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.velmerel.vocabulary.R

/** The sale push: a short offer note that opens the app when tapped. */
class SaleOfferNotification : ReminderNotification {
    override fun buildNotification(context: Context, manager: NotificationManagerCompat): Notification {
        val title = context.getString(R.string.sale_offer_notification_title)
        val body = context.getString(R.string.sale_offer_notification_text)
        return textNotification(context, manager, title, body)
    }
}
