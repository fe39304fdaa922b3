/*
 * Handles the broadcast sent when a quiz answer is tapped. It first checks the extras. Then it
 * keeps the broadcast alive with goAsync while it submits the answer on an IO coroutine. After
 * that it waits one second on the main looper and asks DorreVanController for the next question on
 * a second IO coroutine. The pending result is finished only after that second step.
 */
package com.velmerel.view.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.velmerel.view.widget.quiz.DorreVanController
import app.screen.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizAnswerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if (intent.action != "com.velmerel.widget.internal.ACTION_QUIZ_ANSWER") return

        val appWidgetId = intent.getIntExtra("quiz_widget_id", -1)
        val questionIndex = intent.getIntExtra("quiz_question_index", -1)
        val selectedOptionId = intent.getStringExtra("quiz_selected_word_id")
        // A missing widget id or index reads as -1. The answer is rejected on that, on any
        // negative index, or on a missing or empty option id.
        if (appWidgetId == -1 || questionIndex < 0 || selectedOptionId.isNullOrEmpty()) {
            Logger.log("QuizAnswerReceiver", "Ignoring invalid answer intent")
            return
        }

        // After goAsync, every path from here must reach pendingResult.finish() so the broadcast
        // is released.
        val pendingResult = goAsync()
        // The application context is used because the coroutines run after onReceive returns.
        val appContext = context.applicationContext
        val appWidgetManager = AppWidgetManager.getInstance(appContext)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                DorreVanController.submitAnswer(
                    context = appContext,
                    appWidgetManager = appWidgetManager,
                    appWidgetId = appWidgetId,
                    questionIndex = questionIndex,
                    selectedOptionId = selectedOptionId
                )
            } finally {
                // Show the answer result for a moment before moving on to the next question
                Handler(Looper.getMainLooper()).postDelayed({
                    // This runs from a finally block, so the next question is shown even if
                    // submitAnswer threw.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            DorreVanController.showNextQuestion(
                                context = appContext,
                                appWidgetManager = appWidgetManager,
                                appWidgetId = appWidgetId,
                            )
                        } finally {
                            // Placed in the inner finally, so the broadcast is released whether
                            // showNextQuestion succeeds or fails.
                            pendingResult.finish()
                        }
                    }
                }, 1000)
            }
        }
    }

}
