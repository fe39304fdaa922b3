package app.device

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.view.quiz.QuizRepository
import com.velmerel.vocabulary.R
import game.GameType

/** The game a normal journey step plays; [trackingName] names it in analytics. */
enum class Mechanic(val trackingName: String) {
    GuessWord("Journey-guess-word"),
    MeaningMatch("Journey-meaning-match"),
    SynonymMatch("Journey-synonym-match"),
    FillGap("Journey-fill-gap"),
    CompleteWord("Journey-complete-word"),
}

/** One question of a round: the [prompt] and the [options], one of which is right. */
data class JourneyQuestion(
    val prompt: String,
    val options: List<JourneyOption>,
) {
    val correctOption: JourneyOption? get() = options.firstOrNull { it.isCorrect }
}

/**
 * One level of the journey as played: its [questions], the hearts it starts with ([maxAttempts])
 * and, for a timed round, its [timeLimit] in seconds.
 */
data class JourneyRound(
    val level: Int,
    val step: JourneyStep,
    val questions: List<JourneyQuestion>,
    val maxAttempts: Int = JourneyRounds.HEARTS,
    val isTimed: Boolean = false,
    val timeLimit: Int? = null,
)

typealias Round = JourneyRound

/** The answer given to the question at [questionIndex]: the [option] picked. */
data class ThemeDataSupplier(
    val questionIndex: Int,
    val option: JourneyOption,
) {
    val isIncorrect: Boolean get() = !option.isCorrect
}

/**
 * How a round ended: passed when every question was answered with a heart left; a round that ran
 * out of hearts or of time is not.
 */
data class JourneyResult(
    val level: Int,
    val correctCount: Int,
    val answeredCount: Int,
    val totalQuestions: Int,
    val heartsLeft: Int,
) {
    val isPassed: Boolean get() = heartsLeft > 0 && answeredCount >= totalQuestions
}

/** The haptic feedback the games play. */
typealias Haptics = SystemVibrator

/**
 * The right- and wrong-answer sounds of the games, played while the practice sound setting is on.
 * A sound asked for before it has loaded plays nothing.
 */
class SoundController(context: Context) {

    private val pool = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    private val correct = pool.load(context, R.raw.positive, 1)
    private val wrong = pool.load(context, R.raw.sound_tick, 1)

    fun playCorrect() = play(correct)

    fun playWrong() = play(wrong)

    private fun play(soundId: Int) {
        if (SettingsManager.isPracticeSoundEnabled()) pool.play(soundId, 1f, 1f, 1, 0, 1f)
    }

    fun release() = pool.release()
}

/**
 * The step at [level] (counted from 0): every sixth level is a boss, the others go through the
 * mechanics in turn.
 */
fun JourneyStep.Companion.forLevel(level: Int): JourneyStep =
    if (level % JourneyRounds.BOSS_EVERY == JourneyRounds.BOSS_EVERY - 1) {
        JourneyStep.Boss
    } else {
        JourneyStep.Normal(Mechanic.entries[(level - level / JourneyRounds.BOSS_EVERY) % Mechanic.entries.size])
    }

/**
 * Builds the rounds of the journey from the content, through the quiz flow's generator
 * (QuizRepository): a normal step asks its mechanic's game, a boss mixes the games against the
 * clock.
 */
object JourneyRounds {
    const val HEARTS = 3
    const val QUESTIONS = 5
    const val BOSS_QUESTIONS = 8
    const val BOSS_SECONDS = 60
    const val BOSS_EVERY = 6

    private val repository: QuizRepository
        get() = ServiceLocator.getServices()[QuizRepository::class]?.value as QuizRepository

    suspend fun build(level: Int): JourneyRound {
        val step = JourneyStep.forLevel(level)
        val mechanic = step.mechanicOrNull
        val gameType = gameTypeOf(mechanic)
        val quiz = repository.generate(gameType, null, null)
        val questions = quiz.questions.take(if (step.isBoss) BOSS_QUESTIONS else QUESTIONS).mapIndexed { index, question ->
            val texts = repository.textsOf(
                question.copy(gameMode = question.gameMode ?: QuizRepository.gameFor(gameType, index)),
                gameType,
            )
            JourneyQuestion(
                prompt = if (mechanic == Mechanic.CompleteWord) "${masked(texts.answer)}\n${texts.prompt}" else texts.prompt,
                options = question.options.mapIndexed { i, quote ->
                    JourneyOption(quote, texts.options[i], quote == question.quote)
                },
            )
        }
        return JourneyRound(
            level = level,
            step = step,
            questions = questions,
            isTimed = step.isBoss,
            timeLimit = if (step.isBoss) BOSS_SECONDS else null,
        )
    }

    private fun gameTypeOf(mechanic: Mechanic?): GameType = when (mechanic) {
        Mechanic.GuessWord, Mechanic.CompleteWord -> GameType.GuessTheWord
        Mechanic.MeaningMatch -> GameType.MeaningMatch
        Mechanic.SynonymMatch -> GameType.MatchSynonyms
        Mechanic.FillGap -> GameType.FillInTheGap
        null -> GameType.Test
    }

    /** The word with every second letter blanked: "borrow" shows "b_r_o_". */
    private fun masked(word: String): String =
        word.mapIndexed { i, c -> if (i % 2 == 1 && c.isLetter()) '_' else c }.joinToString("")
}
