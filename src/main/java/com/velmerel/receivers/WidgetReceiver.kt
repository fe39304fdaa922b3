/*
 * Refreshes the two quote home screen widgets on a repeating alarm. Each broadcast reaching this
 * receiver, whether from the alarm or from updateWidgets, is turned into an
 * ACTION_APPWIDGET_UPDATE intent for QuotesWidget and another for CustomQuotesWidget, each
 * carrying the ids of that provider's placed instances. The companion functions start the alarm,
 * replace it with a fresh interval, or fire one refresh at once.
 */
package com.velmerel.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.velmerel.managers.WidgetManager
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.QuotesWidget
import app.screen.PendingIntentFlags

/**
 * The incoming intent's action and extras are ignored, so any broadcast delivered here triggers a
 * refresh of both providers.
 */
class WidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Quotes widget
        Log.v("WidgetReceiver", "onReceive -> StandardQuotesWidget")
        // The explicit component targets only this provider; the ids are looked up at this moment,
        // and with no placed widgets the array is empty.
        val x = Intent(context, QuotesWidget::class.java)
        x.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val appWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
        x.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getQuotesWidgetIds(appWidgetManager, context))
        context.sendBroadcast(x)

        // Custom quotes widget
        Log.v("WidgetReceiver", "onReceive -> CustomQuotesWidget")
        val y = Intent(context, CustomQuotesWidget::class.java)
        y.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val customQuotesAppWidgetManager = AppWidgetManager.getInstance(context.applicationContext)
        y.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, getCustomQuotesWidgetIds(customQuotesAppWidgetManager, context))
        context.sendBroadcast(y)
    }

    private fun getQuotesWidgetIds(appWidgetManager: AppWidgetManager, context: Context) =
        appWidgetManager.getAppWidgetIds(ComponentName(context.applicationContext, QuotesWidget::class.java))


    private fun getCustomQuotesWidgetIds(appWidgetManager: AppWidgetManager, context: Context) =
        appWidgetManager.getAppWidgetIds(ComponentName(context.applicationContext, CustomQuotesWidget::class.java))

    companion object {

        // Request code 0 with an explicit WidgetReceiver intent identifies this alarm, and
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent. The first trigger time is now, so a
        // refresh fires at once and then repeats every getUpdateInterval milliseconds, waking the
        // device if asleep.
        fun prepareWidgetUpdateAlarm(context: Context) {
            Log.v("WidgetReceiver", "prepareWidgetUpdateAlarm")
            val alarmManager =
                context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, Intent(context, WidgetReceiver::class.java),
                PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            alarmManager.setRepeating(
                AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(),
                WidgetManager.getUpdateInterval().toLong(), pendingIntent
            )
        }

        // The PendingIntent built here matches the one in prepareWidgetUpdateAlarm (same request
        // code and intent), so cancel removes the running alarm before a new one is set with the
        // current interval.
        fun updateAlarm(context: Context) {
            Log.v("WidgetReceiver", "updateAlarm")
            // Cancel old alarm
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0, Intent(context, WidgetReceiver::class.java),
                PendingIntentFlags.of(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(pendingIntent)

            // Create new alarm
            prepareWidgetUpdateAlarm(context)
        }

        /** Asks both widget providers to redraw now, the way the update alarm does. */
        fun updateWidgets(context: Context) {
            // Triggers one immediate refresh without changing the alarm's schedule.
            context.sendBroadcast(Intent(context, WidgetReceiver::class.java))
        }
    }
}
