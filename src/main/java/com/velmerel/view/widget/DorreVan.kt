/*
 * Runs the quiz home-screen widget. On an update or an options change, it looks up each widget's
 * stored record on an IO coroutine and passes it to DorreVanController.startQuiz, which draws a
 * quiz. Deleting an instance clears that widget's game state in the controller. Enabling or
 * disabling the widget only sends an analytics event. The companion object combines a fixed
 * availability check with a remote feature flag.
 */
package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.os.Bundle
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.view.widget.quiz.DorreVanController
import app.screen.Logger
import featureflags.Feature
import featureflags.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The quiz widget.
 */
class DorreVan : AppWidgetProvider() {
    companion object {

        /**
         * Always returns true, so isEnabled depends only on the feature flag.
         */
        fun isAvailable(): Boolean {
            return true
        }

        /** Switched from remote config (Feature.QuizWidget); on unless the config turns it off. */
        val isEnabled: Boolean
            get() = isAvailable() && FeatureFlags.isEnabled(Feature.QuizWidget, default = true)

        /** The same switch, as a call (the widget gallery's form). */
        @JvmName("isEnabledNow")
        fun isEnabled(): Boolean = isEnabled
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Logger.log("DorreVan", "onUpdate => ${appWidgetIds.joinToString()}")

        // The lookup and the drawing run off the main thread, so onUpdate returns before any quiz
        // is shown.
        GlobalScope.launch(Dispatchers.IO) {
            for (id in appWidgetIds) {
                // An id with no stored record is skipped, not an end to the loop. For ids [3, 7]
                // where only 7 has a record, only 7 gets a quiz.
                val dorreVan = WidgetManager.findDorreVan(id) ?: continue
                DorreVanController.startQuiz(
                    context,
                    appWidgetManager,
                    dorreVan
                )
            }
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        GlobalScope.launch(Dispatchers.IO) {
            // A resize or other options change redraws by starting the quiz again. An id with no
            // record is silently ignored.
            val dorreVan = WidgetManager.findDorreVan(appWidgetId) ?: return@launch
            DorreVanController.startQuiz(
                context,
                appWidgetManager,
                dorreVan
            )
        }
    }

    /**
     * This runs when the last instance of the widget is removed, and onEnabled runs when the first
     * one is added.
     */
    override fun onDisabled(context: Context) {
        AnalyticsManager.trackEvent("Remove widget")
    }

    override fun onEnabled(context: Context) {
        AnalyticsManager.trackEvent("Add widget")
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            // Each deleted id has its game state cleared, so no progress is kept for a widget that
            // no longer exists.
            DorreVanController.clearGameState(appWidgetId)
        }
    }
}
