package com.velmerel.view.quiz

import game.GameType
import kotlinx.serialization.Serializable
import model.QuizReminder

/** The game a quiz flow plays: one of the app's game types (the intent's game_type extra). */
typealias QuizType = GameType

/** The practice or quiz that the flow generates on arrival. */
@Serializable
data object PracticeRoute

/** A quiz already generated, played again (or the widget's quiz). */
@Serializable
data class QuizRoute(val quizId: String)

/** The score and mistakes of the quiz [quizId]. */
@Serializable
data class QuizResultRoute(val quizId: String)

/** The offer of a daily practice reminder. */
@Serializable
data object ReminderRoute

/** The editor of the practice reminder [reminder]. */
@Serializable
data class EditReminderRoute(val reminder: QuizReminder)
