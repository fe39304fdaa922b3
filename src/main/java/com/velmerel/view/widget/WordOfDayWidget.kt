package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.vocabulary.R
import featureflags.Feature
import featureflags.FeatureFlags
import app.screen.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * The Word of the Day widget: one entry of the widget's categories a day, the same all day, with
 * its definition. The daily reset alarm (WidgetManager.scheduleWordOfDayReset, handled by
 * AlarmReceiver) redraws it at midnight; a tap opens the word on the home screen.
 */
class WordOfDayWidget : AppWidgetProvider() {

    companion object {
        /** Switched from remote config (Feature.WordOfDayWidget); on unless the config turns it off. */
        val isEnabled: Boolean
            get() = FeatureFlags.isEnabled(Feature.WordOfDayWidget, default = true)

        /** The same switch, as a call (the widget gallery's form). */
        @JvmName("isEnabledNow")
        fun isEnabled(): Boolean = isEnabled
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Logger.log("WordOfDayWidget", "onUpdate => ${appWidgetIds.joinToString()}")
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val today = LocalDate.now().toEpochDay()
                val title = appContext.getString(R.string.widget_name_word_of_day)
                for (id in appWidgetIds) {
                    val widget = WidgetViews.widgetFor(appContext, appWidgetManager, id)
                    val quote = WidgetViews.pick(WidgetViews.quotesFor(widget), id, today)
                    appWidgetManager.updateAppWidget(id, WidgetViews.quoteViews(appContext, widget, quote, title))
                    // lastUpdated 0 is what the daily reset leaves: the word of the new day is drawn.
                    if (widget.lastUpdated == 0L) {
                        WidgetManager.updateWidget(widget.copy(lastUpdated = System.currentTimeMillis()))
                    }
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        WidgetViews.forget(appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        AnalyticsManager.trackEvent("Add widget")
        WidgetManager.scheduleWordOfDayReset(context)
    }

    override fun onDisabled(context: Context) {
        AnalyticsManager.trackEvent("Remove widget")
        WidgetManager.cancelWordOfDayReset(context)
    }
}
