package app.flashcards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import com.velmerel.view.quiz.QuizRepository
import flashcards.FlashcardsUiState
import game.GameType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import managers.TextToSpeechManager

/**
 * A flashcards deck of the topics [categoryIds] (every topic when empty). The first card of the
 * deck is the one shown; flip turns it over. Known, it leaves the deck; still being learned, it goes
 * to the end of the deck when the options repeat unknown cards, else it leaves too. The deck is
 * finished once no card is left. knownCount counts the cards known when first shown,
 * dontKnowCount the cards marked as still being learned (each once), againCount the cards put back.
 */
class FlashcardsDeckViewModel(
    private val categoryIds: List<String>,
    private val repository: FlashcardsDeckRepository = ServiceLocator.lazyDeckRepository,
    private val clock: () -> Long = System::currentTimeMillis,
) : ViewModel() {

    private val _state = MutableStateFlow(FlashcardsDeckState(options = FlashcardsOptions.load()))
    val state: StateFlow<FlashcardsDeckState> = _state.asStateFlow()

    private val _uiState = MutableStateFlow(FlashcardsUiState())
    val uiState: StateFlow<FlashcardsUiState> = _uiState.asStateFlow()

    private var isFlipped = false
    private var streak = 0
    private var startedAt = 0L
    private val missed = mutableSetOf<String>()

    init {
        load()
    }

    private fun load() {
        viewModelScope.launch {
            val words = withContext(Dispatchers.IO) { repository.cards(categoryIds) }
            Analytics.logEventWithParams(
                "Flashcards - Started",
                mapOf("Topics" to if (categoryIds.isEmpty()) "All" else "Custom", "Cards" to words.size.toString())
            )
            startedAt = clock()
            publish(FlashcardsDeckState(isLoading = false, deck = words, options = _state.value.options, initialCount = words.size))
            speakCurrent()
        }
    }

    /** Turns the card shown over (front to back and back). */
    fun flip() {
        if (_state.value.deck.isEmpty()) return
        isFlipped = !isFlipped
        publish(_state.value)
    }

    /** The card shown is known: it leaves the deck. */
    fun know() = answer(known = true)

    /** The card shown is still being learned: it goes to the end of the deck when repeated, else it leaves. */
    fun dontKnow() = answer(known = false)

    private fun answer(known: Boolean) {
        val current = _state.value
        val card = current.deck.firstOrNull() ?: return
        val firstAnswer = card.id !in missed
        val repeat = !known && current.options.repeatUnknown
        val rest = current.deck.drop(1)
        val deck = if (repeat) rest + card else rest
        if (!known) missed += card.id
        streak = if (known) streak + 1 else 0
        isFlipped = false
        val finished = deck.isEmpty()
        publish(
            current.copy(
                deck = deck,
                learnedCount = current.learnedCount + if (known) 1 else 0,
                againCount = current.againCount + if (repeat) 1 else 0,
                knownCount = current.knownCount + if (known && firstAnswer) 1 else 0,
                dontKnowCount = current.dontKnowCount + if (!known && firstAnswer) 1 else 0,
                isFinished = finished,
                elapsedSeconds = if (finished) (clock() - startedAt) / 1000 else current.elapsedSeconds,
                mascotCue = when {
                    finished -> MascotCue.Celebrate
                    known -> MascotCue.Cheer
                    else -> MascotCue.Encourage
                },
            )
        )
        if (finished) {
            Analytics.logEventWithParams(
                "Flashcards - Finished",
                mapOf("Known" to _state.value.knownCount.toString(), "Learning" to _state.value.dontKnowCount.toString())
            )
        } else {
            speakCurrent()
        }
    }

    /** Speaks the word of the card shown. */
    fun pronounce() {
        _state.value.deck.firstOrNull()?.let { TextToSpeechManager.speak(it.word) }
    }

    private fun speakCurrent() {
        if (_state.value.options.pronunciationAutoplay) pronounce()
    }

    /** Reads the options again (after the options screen), keeping the deck as it stands. */
    fun reloadOptions() {
        publish(_state.value.copy(options = FlashcardsOptions.load()))
    }

    /** Deals the same topics again from the start. */
    fun restart() {
        missed.clear()
        streak = 0
        isFlipped = false
        publish(FlashcardsDeckState(options = _state.value.options))
        load()
    }

    /**
     * A quiz of the cards still being learned, kept by the quiz repository; its id is stored as
     * the state's reviewQuizId, or it stays null when no card was missed.
     */
    fun startReview() {
        val ids = missed.toList()
        if (ids.isEmpty()) return
        val quizzes = ServiceLocator.getServices()[QuizRepository::class]?.value as QuizRepository
        viewModelScope.launch {
            val quiz = quizzes.generate(GameType.Flashcards, null, ids)
            publish(_state.value.copy(reviewQuizId = quiz.quizId))
        }
    }

    /** The review quiz was opened: it is not opened again on return. */
    fun onReviewOpened() {
        publish(_state.value.copy(reviewQuizId = null))
    }

    private fun publish(deck: FlashcardsDeckState) {
        _state.value = deck
        _uiState.value = FlashcardsUiState(
            isLoading = deck.isLoading,
            cards = deck.deck,
            totalCount = deck.initialCount,
            currentIndex = deck.initialCount - deck.deck.size,
            streak = streak,
            isFlipped = isFlipped,
            isFinished = deck.isFinished,
            knownCount = deck.knownCount,
            unknownCount = deck.dontKnowCount,
            elapsedSeconds = deck.elapsedSeconds,
            options = deck.options,
            mascotCue = deck.mascotCue,
        )
    }
}
