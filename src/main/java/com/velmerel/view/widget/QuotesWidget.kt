package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.WidgetManager
import app.screen.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The quotes widget: an entry of the widget's categories (the followed ones until the user picks
 * others) with its definition, which changes every update interval of the widget. A tap opens the
 * entry on the home screen. CustomQuotesWidget draws the same way; the theme each one keeps
 * (Widget.themeSelected) is the one the app's theme screens show for it.
 */
open class QuotesWidget : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Logger.log("QuotesWidget", "onUpdate => ${appWidgetIds.joinToString()}")
        // The entries are read from the database, so the drawing runs on IO while the broadcast
        // is kept alive.
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val now = System.currentTimeMillis()
                for (id in appWidgetIds) {
                    val widget = WidgetViews.widgetFor(appContext, appWidgetManager, id)
                    val period = WidgetViews.periodOf(widget, now)
                    val quote = WidgetViews.pick(WidgetViews.quotesFor(widget), id, period)
                    appWidgetManager.updateAppWidget(id, WidgetViews.quoteViews(appContext, widget, quote, title = null))
                    if (widget.lastUpdated == 0L || WidgetViews.periodOf(widget, widget.lastUpdated) != period) {
                        WidgetManager.updateWidget(widget.copy(lastUpdated = now))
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
    }

    override fun onDisabled(context: Context) {
        AnalyticsManager.trackEvent("Remove widget")
    }
}
