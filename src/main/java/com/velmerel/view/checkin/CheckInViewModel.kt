package com.velmerel.view.checkin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.checkin.CheckInKind
import app.checkin.CheckInRepository
import app.checkin.CheckInScreen
import checkin.CheckInActivityAnalytics
import com.velmerel.managers.SettingsManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** The message shown as the check-in closes, by how many days in a row the user checked in. */
sealed class CheckInToast {
    data object First : CheckInToast()
    data object Second : CheckInToast()
    data object Third : CheckInToast()
    /** After three days in a row: the answers given this time. */
    data class List(val items: kotlin.collections.List<String>) : CheckInToast()
}

/** The answer being edited on the current question: the chosen option ids and the typed text. */
data class CheckInDraft(
    val selected: Set<String> = emptySet(),
    val text: String = "",
)

data class CheckInUiState(
    val screens: List<CheckInScreen> = emptyList(),
    val index: Int = 0,
    val draft: CheckInDraft = CheckInDraft(),
    /** The close button asked whether to leave. */
    val isExitConfirmationShown: Boolean = false,
    /** The paywall is to be opened. */
    val isPremium: Boolean = false,
    val isClosed: Boolean = false,
    val toast: CheckInToast? = null,
) {
    val current: CheckInScreen? get() = screens.getOrNull(index)

    /** Continue may be pressed: an info or paywall screen, a choice made, or text typed. */
    val canContinue: Boolean
        get() = when (current?.kind) {
            null -> false
            CheckInKind.Info, CheckInKind.Paywall -> true
            CheckInKind.TextInput -> draft.text.isNotBlank()
            else -> draft.selected.isNotEmpty()
        }
}

/**
 * The check-in questionnaire: walks through the repository's questions, saving each answer as it
 * is confirmed. Premium users skip the premium offer. Finishing records the day's check-in and
 * picks the closing toast; leaving through the close button keeps the answers saved so far and
 * shows none.
 */
class CheckInViewModel(
    private val origin: String,
    private val savedStateHandle: SavedStateHandle,
    private val repository: CheckInRepository,
) : ViewModel() {

    private val answers = mutableMapOf<String, List<String>>()

    private val _uiState = MutableStateFlow(start())
    val uiState: StateFlow<CheckInUiState> = _uiState.asStateFlow()

    init {
        _uiState.value.current?.let { CheckInActivityAnalytics.onScreenViewed(origin, it.id) }
    }

    private fun start(): CheckInUiState {
        val screens = repository.loadScreens().filter { it.kind != CheckInKind.Paywall || !SettingsManager.isTrue() }
        val index = (savedStateHandle.get<Int>(KEY_INDEX) ?: 0).coerceIn(0, (screens.size - 1).coerceAtLeast(0))
        val state = CheckInUiState(screens = screens, index = index, isClosed = screens.isEmpty())
        return state.copy(draft = draftFor(state.current))
    }

    private fun draftFor(screen: CheckInScreen?): CheckInDraft {
        if (screen == null || !screen.isAnswerRestored()) return CheckInDraft()
        val stored = repository.storedAnswer(screen)
        return if (screen.kind == CheckInKind.TextInput) CheckInDraft(text = stored.firstOrNull().orEmpty())
        else CheckInDraft(selected = stored.toSet())
    }

    /** Continue: saves the current answer (or opens the paywall on the premium offer) and moves on. */
    fun navigateNext() {
        val state = _uiState.value
        val screen = state.current ?: return
        if (!state.canContinue) return
        if (screen.kind == CheckInKind.Paywall) {
            _uiState.update { it.copy(isPremium = true) }
            return
        }
        val answer = when (screen.kind) {
            CheckInKind.Info -> emptyList()
            CheckInKind.TextInput -> listOf(state.draft.text.trim())
            else -> screen.content.options.map { it.id }.filter { it in state.draft.selected }
        }
        if (screen.isInteractive()) {
            answers[screen.id] = answer
            repository.saveAnswer(screen, answer)
            CheckInActivityAnalytics.onAnswered(screen.id, answer)
        }
        advance()
    }

    /** A single-choice option was tapped: it is the answer, and the flow moves on. */
    fun advanceAfterSelection(optionId: String) {
        _uiState.update { it.copy(draft = CheckInDraft(selected = setOf(optionId))) }
        navigateNext()
    }

    /** The answer being edited changed. */
    fun updateDraft(draft: CheckInDraft) {
        _uiState.update { it.copy(draft = draft) }
    }

    /** Skips the current question without an answer (the premium offer: "Not now"). */
    fun skip() {
        _uiState.value.current?.let { CheckInActivityAnalytics.onSkipped(it.id) }
        advance()
    }

    /** The close button: asks whether to leave. */
    fun exit() {
        _uiState.update { it.copy(isExitConfirmationShown = true) }
    }

    /** Leaves the check-in; answers already confirmed stay saved. */
    fun onLeave() {
        CheckInActivityAnalytics.onLeft(_uiState.value.current?.id)
        _uiState.update { it.copy(isExitConfirmationShown = false, isClosed = true, toast = null) }
    }

    fun onKeepGoing() {
        _uiState.update { it.copy(isExitConfirmationShown = false) }
    }

    /** The paywall opened from the premium offer: the check-in is complete. */
    fun close() {
        finish()
    }

    /** Back from the paywall. */
    fun onPremiumResult() {
        if (!_uiState.value.isClosed) finish()
    }

    private fun advance() {
        val state = _uiState.value
        val next = state.index + 1
        if (next >= state.screens.size) {
            finish()
            return
        }
        savedStateHandle[KEY_INDEX] = next
        _uiState.update { it.copy(index = next, draft = draftFor(it.screens[next])) }
        CheckInActivityAnalytics.onScreenViewed(origin, state.screens[next].id)
    }

    private fun finish() {
        val state = _uiState.value
        val days = repository.recordCheckIn()
        CheckInActivityAnalytics.onCompleted(origin, days)
        val chosen = state.screens.flatMap { screen ->
            val answer = answers[screen.id].orEmpty()
            if (screen.kind == CheckInKind.TextInput) answer
            else screen.content.options.filter { it.id in answer }.map { it.title ?: it.id }
        }
        val toast = when {
            days <= 1 -> CheckInToast.First
            days == 2 -> CheckInToast.Second
            days == 3 || chosen.isEmpty() -> CheckInToast.Third
            else -> CheckInToast.List(chosen)
        }
        _uiState.update { it.copy(isPremium = false, isClosed = true, toast = toast) }
    }

    private companion object {
        const val KEY_INDEX = "check_in_index"
    }
}
