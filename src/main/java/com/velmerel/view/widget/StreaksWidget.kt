package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import app.streak.LocalStreakStore
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.vocabulary.R
import featureflags.Feature
import featureflags.FeatureFlags
import app.screen.Logger

/**
 * The streak widget: the days in a row of the streak this device keeps (LocalStreakStore). A tap
 * opens the app. WidgetManager redraws it when the streak changes (refreshStreaksWidgets).
 */
class StreaksWidget : AppWidgetProvider() {

    companion object {
        /** Switched from remote config (Feature.StreaksWidget); on unless the config turns it off. */
        val isEnabled: Boolean
            get() = FeatureFlags.isEnabled(Feature.StreaksWidget, default = true)

        /** The same switch, as a call (the widget gallery's form). */
        @JvmName("isEnabledNow")
        fun isEnabled(): Boolean = isEnabled
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Logger.log("StreaksWidget", "onUpdate => ${appWidgetIds.joinToString()}")
        val days = LocalStreakStore.current().count
        for (id in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_streak)
            views.setTextViewText(R.id.widget_streak_count, days.toString())
            views.setTextViewText(
                R.id.widget_streak_label,
                context.resources.getQuantityString(R.plurals.widget_view_streak_days, days, days)
            )
            views.setOnClickPendingIntent(R.id.widget_root, WidgetViews.openIntent(context, id, quote = null))
            appWidgetManager.updateAppWidget(id, views)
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
