package com.velmerel.view.widget.quiz

import app.quotes.ContentRepository
import com.velmerel.managers.ServiceLocator
import game.GameType
import games.Quiz
import games.QuizQuestion
import games.QuizSource

/** The quiz widget's round as a quiz the app plays: each word with its definition among the others. */
object DorreVanStore {

    /** The round of the widget [appWidgetId] as a quiz, null when the widget holds none. */
    fun getQuiz(appWidgetId: Int): Quiz? {
        val game = DorreVanController.storedGame(appWidgetId) ?: return null
        val repository = ServiceLocator.getServices()[ContentRepository::class]?.value as ContentRepository
        val questions = game.questions.mapNotNull { question ->
            val quote = repository.getUserQuote(question.id) ?: return@mapNotNull null
            val options = question.options.mapNotNull { repository.getUserQuote(it.id) }
            QuizQuestion(quote, QuizSource.Read, options, gameMode = GameType.MeaningMatch)
        }
        if (questions.isEmpty()) return null
        return Quiz("widget-$appWidgetId", questions, GameType.MeaningMatch)
    }
}
