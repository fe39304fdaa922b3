package com.velmerel.view.widget.quiz

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.edit
import app.screen.Logger
import app.screen.PendingIntentFlags
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.WidgetManager
import com.velmerel.managers.toWordEntry
import com.velmerel.model.Widget
import com.velmerel.view.widget.QuizAnswerReceiver
import com.velmerel.view.widget.QuizRestartReceiver
import com.velmerel.view.widget.WidgetViews
import com.velmerel.vocabulary.R
import kotlinx.serialization.Serializable
import serialization.appJson
import utils.logFailure
import utils.sharedPreferences

/**
 * The quiz widget's game: a round of words of the widget's categories (the followed ones), each
 * asked with its definition among others; a tap on an option answers (QuizAnswerReceiver), the
 * result shows and the next word follows, and after the last one the score and a restart
 * (QuizRestartReceiver). Each widget keeps its own game, by widget id, in the app's preferences.
 */
object DorreVanController {

    private const val TAG = "DorreVanController"
    private const val KEY_PREFIX = "quiz_widget_game_"
    private const val QUESTIONS_PER_ROUND = 5
    private const val OPTIONS_PER_QUESTION = 3

    /** The answer tap, and the extras QuizAnswerReceiver reads. */
    private const val ACTION_ANSWER = "com.velmerel.widget.internal.ACTION_QUIZ_ANSWER"
    private const val ACTION_RESTART = "com.velmerel.widget.internal.ACTION_QUIZ_RESTART"
    private const val EXTRA_WIDGET_ID = "quiz_widget_id"
    private const val EXTRA_QUESTION_INDEX = "quiz_question_index"
    private const val EXTRA_SELECTED_WORD_ID = "quiz_selected_word_id"

    @Serializable
    data class Option(val id: String, val text: String)

    /** A word to find the definition of; the right option has the word's [id]. */
    @Serializable
    data class Question(val id: String, val word: String, val options: List<Option>)

    /** A round: its [questions], the one asked now ([index]), its answer once given, and the score so far. */
    @Serializable
    data class Game(
        val questions: List<Question>,
        val index: Int = 0,
        val answer: String? = null,
        val correct: Int = 0,
    )

    private val prefs get() = ServiceLocator.appContext.sharedPreferences()

    private fun loadGame(appWidgetId: Int): Game? =
        prefs.getString(KEY_PREFIX + appWidgetId, null)?.let { stored ->
            runCatching { appJson.decodeFromString(Game.serializer(), stored) }.logFailure().getOrNull()
        }

    /** The round the widget [appWidgetId] holds, null when it has none. */
    fun storedGame(appWidgetId: Int): Game? = loadGame(appWidgetId)

    private fun saveGame(appWidgetId: Int, game: Game) {
        prefs.edit { putString(KEY_PREFIX + appWidgetId, appJson.encodeToString(Game.serializer(), game)) }
    }

    /** Forgets the game of a widget that was removed. */
    fun clearGameState(appWidgetId: Int) {
        prefs.edit { remove(KEY_PREFIX + appWidgetId) }
    }

    /** Starts a new round for [widget] and shows its first word. */
    fun startQuiz(context: Context, appWidgetManager: AppWidgetManager, widget: Widget) {
        val game = newGame(widget)
        Logger.log(TAG, "startQuiz ${widget.id} with ${game.questions.size} words")
        saveGame(widget.id, game)
        render(context, appWidgetManager, widget.id, game)
    }

    /**
     * Records [selectedOptionId] as the answer to the word [questionIndex] and shows whether it was
     * right. An answer to another word than the one asked, or a second answer, is ignored.
     */
    fun submitAnswer(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        questionIndex: Int,
        selectedOptionId: String
    ) {
        val game = loadGame(appWidgetId) ?: return
        if (questionIndex != game.index || game.answer != null || questionIndex >= game.questions.size) return
        val right = game.questions[questionIndex].id == selectedOptionId
        val answered = game.copy(answer = selectedOptionId, correct = game.correct + if (right) 1 else 0)
        saveGame(appWidgetId, answered)
        AnalyticsManager.trackEvent("Quiz Widget - Answered", "Correct" to right)
        render(context, appWidgetManager, appWidgetId, answered)
    }

    /** Moves on from an answered word to the next one, or to the score after the last. */
    fun showNextQuestion(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val game = loadGame(appWidgetId) ?: return
        if (game.answer == null) {
            render(context, appWidgetManager, appWidgetId, game)
            return
        }
        val next = game.copy(index = game.index + 1, answer = null)
        saveGame(appWidgetId, next)
        if (next.index >= next.questions.size) {
            AnalyticsManager.trackEvent("Quiz Widget - Completed", "Score" to next.correct, "Total" to next.questions.size)
        }
        render(context, appWidgetManager, appWidgetId, next)
    }

    /** Starts a new round for the widget [appWidgetId]. */
    fun restartQuiz(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
        val widget = WidgetManager.findDorreVan(appWidgetId)
            ?: WidgetViews.widgetFor(context, appWidgetManager, appWidgetId)
        startQuiz(context, appWidgetManager, widget)
    }

    /**
     * A round of up to five words that have a definition, each with its own definition and two
     * others in random order; no round when fewer than three words have one.
     */
    private fun newGame(widget: Widget): Game {
        val entries = WidgetViews.quotesFor(widget)
            .shuffled()
            .asSequence()
            .map { quote -> quote.id to quote.toWordEntry(withDefinition = true) }
            .mapNotNull { (id, entry) ->
                val definition = WidgetViews.definitionOf(entry.word) ?: return@mapNotNull null
                Triple(id, entry.word, definition)
            }
            .distinctBy { it.third }
            .take(QUESTIONS_PER_ROUND + OPTIONS_PER_QUESTION)
            .toList()
        if (entries.size < OPTIONS_PER_QUESTION) return Game(questions = emptyList())
        val questions = entries.take(QUESTIONS_PER_ROUND).map { (id, word, definition) ->
            val others = entries.filter { it.first != id }.shuffled().take(OPTIONS_PER_QUESTION - 1)
            Question(
                id = id,
                word = word,
                options = (others.map { Option(it.first, it.third) } + Option(id, definition)).shuffled()
            )
        }
        return Game(questions = questions)
    }

    private fun render(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, game: Game) {
        val views = RemoteViews(context.packageName, R.layout.widget_quiz)
        val optionViews = listOf(R.id.quiz_option_1, R.id.quiz_option_2, R.id.quiz_option_3)
        val question = game.questions.getOrNull(game.index)
        if (question == null) {
            // The score after the last word, or the note that there are not enough words.
            views.setViewVisibility(R.id.quiz_progress, View.GONE)
            views.setTextViewText(
                R.id.quiz_word,
                if (game.questions.isEmpty()) context.getString(R.string.widget_view_quiz_not_enough)
                else context.getString(R.string.widget_view_quiz_score, game.correct, game.questions.size)
            )
            optionViews.forEach { views.setViewVisibility(it, View.GONE) }
            views.setViewVisibility(R.id.quiz_result, View.GONE)
            views.setViewVisibility(R.id.quiz_restart, View.VISIBLE)
            views.setOnClickPendingIntent(R.id.quiz_restart, restartIntent(context, appWidgetId))
            appWidgetManager.updateAppWidget(appWidgetId, views)
            return
        }
        views.setViewVisibility(R.id.quiz_progress, View.VISIBLE)
        views.setTextViewText(
            R.id.quiz_progress,
            context.getString(R.string.widget_view_quiz_progress, game.index + 1, game.questions.size)
        )
        views.setTextViewText(R.id.quiz_word, question.word)
        views.setViewVisibility(R.id.quiz_restart, View.GONE)
        optionViews.forEachIndexed { i, viewId ->
            val option = question.options.getOrNull(i)
            if (option == null) {
                views.setViewVisibility(viewId, View.GONE)
                return@forEachIndexed
            }
            views.setViewVisibility(viewId, View.VISIBLE)
            views.setTextViewText(viewId, option.text)
            // Options take taps only until the word is answered.
            if (game.answer == null) {
                views.setOnClickPendingIntent(viewId, answerIntent(context, appWidgetId, game.index, i, option.id))
            }
        }
        if (game.answer != null) {
            val right = game.answer == question.id
            val rightText = question.options.firstOrNull { it.id == question.id }?.text.orEmpty()
            views.setTextViewText(
                R.id.quiz_result,
                if (right) context.getString(R.string.widget_view_quiz_correct)
                else context.getString(R.string.widget_view_quiz_wrong, rightText)
            )
            views.setViewVisibility(R.id.quiz_result, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.quiz_result, View.GONE)
        }
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    private fun answerIntent(context: Context, appWidgetId: Int, questionIndex: Int, optionIndex: Int, optionId: String): PendingIntent {
        val intent = Intent(context, QuizAnswerReceiver::class.java)
            .setAction(ACTION_ANSWER)
            .putExtra(EXTRA_WIDGET_ID, appWidgetId)
            .putExtra(EXTRA_QUESTION_INDEX, questionIndex)
            .putExtra(EXTRA_SELECTED_WORD_ID, optionId)
        // One request code per widget and option, so each option keeps its own extras.
        return PendingIntent.getBroadcast(
            context,
            appWidgetId * OPTIONS_PER_QUESTION + optionIndex,
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }

    private fun restartIntent(context: Context, appWidgetId: Int): PendingIntent {
        val intent = Intent(context, QuizRestartReceiver::class.java)
            .setAction(ACTION_RESTART)
            .putExtra(EXTRA_WIDGET_ID, appWidgetId)
        return PendingIntent.getBroadcast(
            context,
            appWidgetId,
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
}
