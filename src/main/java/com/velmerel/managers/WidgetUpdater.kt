package com.velmerel.managers

import android.app.Application
import android.content.Context
import androidx.core.content.edit
import app.core.ContextUtils
import com.velmerel.Quotes

/**
 * Keeps the home-screen widgets fresh from the reminder alarms: each refresh drops widgets that
 * are no longer placed and redraws the rest, and counts itself; after a number of refreshes (or
 * once a day, from RemindersWorker) the count starts over and the reminder alarms are scheduled
 * again, so the refreshes keep coming.
 */
object WidgetUpdater {

    private const val KEY_RECEIVED_COUNT = "widget_updater_received_count"

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    fun refresh() = refresh(Quotes.getApplication())

    fun refresh(context: Context) {
        WidgetManager.refreshWidgets()
        WidgetManager.sendAllWidgetUpdates(context.applicationContext as Application)
        preferences().edit { putInt(KEY_RECEIVED_COUNT, receivedCount() + 1) }
    }

    /** Refreshes since the last reset. */
    fun receivedCount(): Int = preferences().getInt(KEY_RECEIVED_COUNT, 0)

    fun reset() {
        preferences().edit { putInt(KEY_RECEIVED_COUNT, 0) }
    }

    /** Schedules the reminder alarms again (RemindersManager.rescheduleAll), which drive the refreshes. */
    fun scheduleUpdates(context: Context) = RemindersManager.rescheduleAll(context)
}
