/*
 * Runs the add-to-favorites action of a quote notification as a started service.
 * createMarkFavoriteIntent builds an explicit intent carrying the action, the notification id and
 * the quote. onStartCommand dispatches on the action, and markFavorite saves the quote if needed
 * and dismisses the notification.
 */
package com.velmerel.receivers

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.IntentCompat
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuoteUtils
import com.velmerel.model.UserQuote
import helpers.IntentExtras as Extras
import app.screen.Logger

class NotificationActionsService : Service() {

    companion object {
        private const val ACTION_MARK_FAVORITE = "com.velmerel.ACTION_MARK_FAVORITE"

        fun createMarkFavoriteIntent(
            context: Context,
            notificationId: Int,
            quote: UserQuote
        ): Intent {
            return Intent(context, NotificationActionsService::class.java)
                .setAction(ACTION_MARK_FAVORITE)
                .putExtra("notification_id", notificationId)
                .putExtra(Extras.EXTRA_QUOTE, quote)
        }
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log("NotificationActionsServ", "onStartCommand intent=$intent, flags=$flags, startId=$startId")
        // A null intent or any other action is only logged. START_NOT_STICKY means the system does
        // not recreate the service after killing it just to redeliver nothing.
        when (intent?.action) {
            ACTION_MARK_FAVORITE -> markFavorite(intent)
        }
        return START_NOT_STICKY
    }

    //region notifications actions

    private fun markFavorite(intent: Intent?) {
        // Without a parcelable quote extra the method returns before analytics or any change.
        val quote = intent?.let {
            IntentCompat.getParcelableExtra(it, Extras.EXTRA_QUOTE, UserQuote::class.java)
        } ?: return
        val notificationId = intent.getIntExtra(
            "notification_id",
            -1
        )
        AnalyticsManager.trackEvent(
            "Reminder - Add To Favorites Tapped",
            mapOf(
                "Quote" to quote.quote,
                "Quote Id" to quote.id,
            )
        )
        // Adding is skipped when the quote is already a favorite, so repeated taps add it once;
        // the tap is tracked either way.
        if (!FavoritesManager.isFavorite(quote)) {
            QuoteUtils.addQuote(quote = quote)
        }
        // -1 marks a missing notification id, in which case no notification is cancelled.
        if (notificationId != -1) {
            NotificationManagerCompat.from(this).cancel(notificationId)
        }
    }

    //endregion
}
