/*
 * Restarts the quiz for one widget when its restart broadcast arrives. It checks the action and
 * the widget id, then runs DorreVanController.restartQuiz on an IO coroutine while goAsync keeps
 * the broadcast alive.
 */
package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.velmerel.view.widget.quiz.DorreVanController
import app.screen.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizRestartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "com.velmerel.widget.internal.ACTION_QUIZ_RESTART") return

        val appWidgetId = intent.getIntExtra("quiz_widget_id", -1)
        // -1 is the default when the extra is missing, so the intent carries no usable widget.
        if (appWidgetId == -1) {
            Logger.log("QuizRestartReceiver", "Ignoring invalid restart intent")
            return
        }

        // The broadcast stays open until finish() is called after the restart.
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                DorreVanController.restartQuiz(
                    context = appContext,
                    appWidgetManager = appWidgetManager,
                    appWidgetId = appWidgetId,
                )
            } finally {
                // Runs even if restartQuiz throws, so the pending result is always released.
                pendingResult.finish()
            }
        }
    }

}
