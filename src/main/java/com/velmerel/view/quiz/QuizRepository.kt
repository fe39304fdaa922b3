package com.velmerel.view.quiz

import app.quotes.ContentRepository
import app.screen.ActivityTransitionHelper
import com.velmerel.managers.MistakesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.toQuote
import com.velmerel.model.UserQuote
import game.GameState
import game.GameType
import games.Quiz
import games.QuizQuestion
import quiz.GenerateQuizUseCase
import quiz2.toBaseGameType
import com.velmerel.managers.textForQuiz
import words.isGapFillable
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONObject
import quiz.ToonState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The quizzes of the quiz flow: generates them from the content (GenerateQuizUseCase), keeps them
 * by id so they can be played again, and keeps the last played state of each for its result.
 */
class QuizRepository {

    private val quizzes = ConcurrentHashMap<String, Quiz>()
    private val results = ConcurrentHashMap<String, GameState>()

    private val contentRepository: ContentRepository
        get() = ServiceLocator.getServices()[ContentRepository::class]?.value as ContentRepository

    /** The quiz a widget handed over; it is played by its id (QuizRoute). */
    fun selectWidgetQuiz(quiz: Quiz) {
        quizzes[quiz.quizId] = quiz
    }

    fun getQuiz(quizId: String): Quiz? = quizzes[quizId]

    /** Keeps [state] for its result, and adds its score to the history kept in the app's preferences. */
    fun saveResult(state: GameState) {
        results[state.quizId] = state
        val history = history().put(
            JSONObject().put("quizId", state.quizId).put("correct", state.score).put("total", state.questions.size)
        )
        preferences().edit().putString(KEY_HISTORY, history.toString()).apply()
    }

    /** How many games were finished on this device. */
    suspend fun countHistory(): Int = withContext(Dispatchers.IO) { history().length() }

    /** The score of each game finished on this device, oldest first. */
    fun loadSummaries(): List<ToonState> = history().let { history ->
        List(history.length()) { index ->
            val game = history.getJSONObject(index)
            ToonState(game.getString("quizId"), game.getInt("correct"), game.getInt("total"))
        }
    }

    private fun history(): JSONArray =
        preferences().getString(KEY_HISTORY, null)?.let { runCatching { JSONArray(it) }.getOrNull() } ?: JSONArray()

    private fun preferences() = ActivityTransitionHelper.getPreferences(ServiceLocator.appContext())

    fun getResult(quizId: String): GameState? = results[quizId]

    /**
     * A new quiz of [gameType]: around [quote] when given (one question), else of the entries
     * [quizIds] when given, of the user's mistakes for the mistakes game, or of the quiz categories.
     */
    suspend fun generate(gameType: QuizType, quote: UserQuote?, quizIds: List<String>?): Quiz {
        val useCase = GenerateQuizUseCase(contentRepository)
        val quiz = when {
            quote != null -> useCase.generateQuizForQuote(quote)
            quizIds != null -> seeded(useCase, quizIds.mapNotNull { contentRepository.getQuote(it) }, gameType)
            gameType == GameType.MistakesGame -> seeded(useCase, MistakesManager.loadMistakes(), gameType)
            else -> useCase.generateQuizSet(
                roundSize = ROUND_SIZE,
                questionCount = QUESTION_COUNT,
                gameModeForIndex = { gameFor(gameType, it) },
            )
        }.let { generated ->
            // A question is asked only with at least one wrong option beside its entry; a small
            // content leaves the last questions of a round without any.
            generated.copy(questions = generated.questions.filter { it.options.size >= MIN_OPTIONS }, gameType = gameType)
        }
        quizzes[quiz.quizId] = quiz
        return quiz
    }

    private suspend fun seeded(useCase: GenerateQuizUseCase, seeds: List<UserQuote>, gameType: QuizType): Quiz {
        val count = minOf(seeds.size, QUESTION_COUNT)
        return useCase.generateQuizSet(
            roundSize = maxOf(count, ROUND_SIZE),
            questionCount = count,
            seedQuotes = seeds.shuffled(),
            gameModeForIndex = { gameFor(gameType, it) },
        )
    }

    /** The words and texts a question shows, by the game it is played as. */
    fun textsOf(question: QuizQuestion, gameType: QuizType): QuestionTexts {
        val game = question.gameMode ?: gameFor(gameType, 0)
        val word = question.quote.toQuote().word
        val definition = definitionOf(question.quote)
        return when (game) {
            GameType.MeaningMatch, GameType.MatchSynonyms -> QuestionTexts(
                prompt = word,
                options = question.options.map { definitionOf(it) },
                answer = definition,
            )
            GameType.FillInTheGap -> QuestionTexts(
                prompt = question.quote.textForQuiz().takeIf { isGapFillable(it) } ?: definition,
                options = question.options.map { it.toQuote().word },
                answer = word,
            )
            else -> QuestionTexts(
                prompt = definition,
                options = question.options.map { it.toQuote().word },
                answer = word,
            )
        }
    }

    private fun definitionOf(quote: UserQuote): String {
        val word = quote.toQuote().word
        return contentRepository.getWordSummary(word)?.definition?.takeIf { it.isNotBlank() } ?: quote.toQuote().text
    }

    companion object {
        const val ROUND_SIZE = 20
        const val QUESTION_COUNT = 10
        private const val MIN_OPTIONS = 2
        private const val KEY_HISTORY = "quiz.history"

        private val mixedGames = listOf(GameType.GuessTheWord, GameType.FillInTheGap, GameType.MeaningMatch)

        /**
         * The game question [index] is played as: mixed sessions (shuffle, test, history,
         * mistakes, lists) rotate through the three core games, a reminder game is played as its
         * base game, and every other type as itself.
         */
        fun gameFor(gameType: QuizType, index: Int): GameType = when (gameType) {
            GameType.Shuffle, GameType.Test, GameType.HistoryGame, GameType.MistakesGame, GameType.ListGame,
            GameType.Sprint, GameType.Rush, GameType.Perfection, GameType.Flashcards ->
                mixedGames[Math.floorMod(index, mixedGames.size)]
            GameType.ReminderMeaningMatch, GameType.ReminderSynonymMatch -> gameType.toBaseGameType()
            else -> gameType
        }
    }
}

/** What a question shows: the [prompt], its [options] and the right one ([answer]). */
data class QuestionTexts(
    val prompt: String,
    val options: List<String>,
    val answer: String,
)
