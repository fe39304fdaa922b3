/*
 * Shows the journey path or the round being played, and swaps between them through the observable
 * roundViewModel. Tapping a level runs startLevel, which builds the round's content off the main
 * thread and gets a fresh round model from the activity's ViewModelProvider. RoundScreen and its
 * sheets draw that model's uiState and send taps back to it. Leaving by back, the close text or
 * the leave sheet ends in closeRound, which drops the model and rereads the completed count, so a
 * level passed in the round opens the next one on the path.
 */
package app.journey

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.device.JourneyOption
import app.device.JourneyProgressStore
import app.device.JourneyRounds
import app.device.JourneyStep
import app.device.SoundController
import app.device.SystemVibrator
import app.device.forLevel
import app.screen.BaseActivity
import app.theme.PrimaryButton
import app.theme.QuizAnswerOptionButtonBible
import app.theme.SecondaryButton
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.vocabulary.R
import designsystem.AppModalBottomSheet
import kotlinx.coroutines.launch
import java.util.UUID
import quiz.QuizOptionVisualState
import theme.AppTheme

/**
 * The journey (the home's Journey tab): a path of levels, each a short game of one mechanic (or
 * a boss mixing them against the clock) played with hearts. The levels up to the first one not
 * yet passed can be played; passing it opens the next (JourneyProgressStore).
 */
class JourneyActivity : BaseActivity() {

    /**
     * Progress is read and stored per language, so the path follows the language set in the
     * settings.
     */
    private val language: String get() = SettingsManager.getLanguage()

    /**
     * Count of levels passed; levels are 0-based, so level `completed` is the one to play and
     * every higher level is locked.
     */
    private var completed by mutableIntStateOf(0)
    /**
     * A string resource id shown above the path (a locked level, or content with no questions), or
     * null for none.
     */
    private var message by mutableStateOf<Int?>(null)
    /**
     * True while a round is being built; startLevel ignores taps until it is reset.
     */
    private var loading by mutableStateOf(false)

    /** The round being played, null on the path. */
    var roundViewModel by mutableStateOf<ThemeCatalogSupplierTwo?>(null)
        private set
    /**
     * Increases on every round started, so each round's ViewModel key differs from the keys used
     * before.
     */
    private var rounds = 0

    val completedLevels: Int get() = completed

    /**
     * The completed count is read here and again in closeRound; nothing else in this class changes
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JourneyProgressStore.markTabSeen()
        completed = JourneyProgressStore.getCompletedLevels(language)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // With no round, back closes the screen; during a round it closes only when
                // requestLeave returns true, otherwise the round keeps the screen.
                val round = roundViewModel
                if (round == null) finishWithScreenTransition(this@JourneyActivity)
                else if (round.requestLeave()) closeRound()
            }
        })
        setContent {
            AppTheme {
                Box(Modifier.fillMaxSize().background(AppTheme.colors.background).systemBarsPadding()) {
                    val round = roundViewModel
                    // Reading the state-backed roundViewModel here makes the content recompose
                    // when a round starts or ends.
                    if (round == null) JourneyPath() else RoundScreen(round)
                }
            }
        }
    }

    /**
     * Starts [level]: a level past the first one not yet passed stays locked; a level whose
     * content gives no question is not started.
     */
    fun startLevel(level: Int) {
        // Blocks a second start from a double tap while a round is loading or already open.
        if (loading || roundViewModel != null) return
        if (level > completed) {
            message = R.string.journey_level_locked_message
            return
        }
        // Clears an earlier locked or no-words message before the new attempt.
        message = null
        loading = true
        lifecycleScope.launch {
            // Any exception thrown while building the round becomes null, so it is reported as the
            // no-words message instead of crashing the screen.
            val round = runCatching { JourneyRounds.build(level) }.getOrNull()
            // Reset before the checks below, so a failed build does not leave the path blocked.
            loading = false
            if (round == null || round.questions.isEmpty()) {
                message = R.string.journey_no_words
                return@launch
            }
            val factory = RoundViewModelFactory(round, SoundController(this@JourneyActivity), SystemVibrator(this@JourneyActivity))
            // The key joins the counter and a random UUID, so the provider creates a new model for
            // this round and never returns one kept from an earlier round.
            roundViewModel = ViewModelProvider(this@JourneyActivity, factory)["journey-round-${rounds++}-${UUID.randomUUID()}", ThemeCatalogSupplierTwo::class.java]
        }
    }

    /** Back on the path, with the progress read again. */
    private fun closeRound() {
        // leave is called before the reference is dropped, so the round is told it ends before the
        // path takes over.
        roundViewModel?.leave()
        roundViewModel = null
        // Reread because the finished round may have stored a newly passed level.
        completed = JourneyProgressStore.getCompletedLevels(language)
    }

    @Composable
    private fun JourneyPath() {
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text(stringResource(R.string.journey_tab_title), style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
            // A message stays on the path until the next successful call of startLevel clears it.
            message?.let {
                Text(stringResource(it), style = AppTheme.typography.body, color = AppTheme.colors.textSecondary,
                    modifier = Modifier.padding(vertical = 8.dp))
            }
            if (loading) {
                Text(stringResource(R.string.journey_loading), style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            }
            // The path opens at the level to play, with the one before it above.
            val listState = rememberLazyListState(initialFirstVisibleItemIndex = (completed - 1).coerceAtLeast(0))
            LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 12.dp)) {
                // The range is inclusive: with completed = 3 it holds levels 0 to 8, that is three
                // done, one to play and PATH_AHEAD = 5 locked.
                items((0..completed + PATH_AHEAD).toList()) { level -> LevelRow(level) }
            }
        }
    }

    @Composable
    private fun LevelRow(level: Int) {
        // The level chooses its step, which gives the row's badge, icon, title, subtitle and the
        // analytics step key.
        val step = JourneyStep.forLevel(level)
        val status = when {
            level < completed -> R.string.journey_level_done
            level == completed -> R.string.journey_level_play
            else -> R.string.journey_level_locked
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().clickable {
                // Locked levels stay clickable: the tap is tracked, and startLevel answers with
                // the locked message.
                Analytics.trackEvent("Journey - Level Tapped", "Level" to level, "Step" to step.typeKey)
                startLevel(level)
            },
        ) {
            Box(contentAlignment = Alignment.Center) {
                Image(painterResource(step.badgeDrawableRes), contentDescription = null, modifier = Modifier.size(56.dp))
                Image(painterResource(step.iconColorRes), contentDescription = null, modifier = Modifier.size(32.dp))
            }
            Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
                // Levels are 0-based inside the code and shown from 1.
                Text(stringResource(R.string.journey_level, level + 1), style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
                Text(stringResource(step.titleRes), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
                Text(stringResource(step.subtitleRes), style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            }
            Text(stringResource(status), style = AppTheme.typography.label, color = AppTheme.colors.textAccent)
        }
    }

    @Composable
    private fun RoundScreen(round: ThemeCatalogSupplierTwo) {
        // Each new uiState value from the round recomposes this screen.
        val state by round.uiState.collectAsState()
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.journey_close), color = AppTheme.colors.textSecondary,
                    modifier = Modifier.clickable { if (round.requestLeave()) closeRound() }.padding(end = 12.dp),
                )
                LinearProgressIndicator(progress = { state.progress }, modifier = Modifier.weight(1f))
                Hearts(filled = state.remainingAttempts, total = state.round.maxAttempts)
            }
            // The countdown appears only when the round gives a remaining time.
            state.timeRemaining?.let {
                Text(stringResource(R.string.journey_seconds_left, it.toInt()), style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary)
            }
            Spacer(Modifier.height(24.dp))
            Text(stringResource(state.round.step.titleRes), style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
            Text(state.currentQuestion.prompt, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary,
                modifier = Modifier.padding(vertical = 16.dp))
            state.currentQuestion.options.forEach { option ->
                QuizAnswerOptionButtonBible(
                    text = option.text,
                    state = visualState(option, state.selectedOption),
                    enabled = !state.isPastQuestion,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    onClick = { round.select(option) },
                )
            }
            Spacer(Modifier.weight(1f))
            // The round decides when Next appears; the button only forwards the tap to next.
            if (state.showNextButton) {
                PrimaryButton(text = stringResource(R.string.journey_next), modifier = Modifier.fillMaxWidth(), onClick = round::next)
            }
        }
        // Drawn after the column, so the sheets cover the round; both may be requested by the
        // state.
        if (state.showLeaveSheet) LeaveSheet(round)
        if (state.showResultSheet) ResultSheet(round)
    }

    /**
     * Before an answer every option is neutral. After one, the correct option is green and a wrong
     * pick red: with A correct and B picked, A shows Success, B Failure, C Neutral. A correct pick
     * matches the second branch first and shows Success.
     */
    private fun visualState(option: JourneyOption, selected: JourneyOption?): QuizOptionVisualState = when {
        selected == null -> QuizOptionVisualState.Neutral
        option.isCorrect -> QuizOptionVisualState.Success
        option == selected -> QuizOptionVisualState.Failure
        else -> QuizOptionVisualState.Neutral
    }

    /** The hearts left; a heart lost shrinks away and comes back empty. */
    @Composable
    private fun Hearts(filled: Int, total: Int) {
        // With filled = 2 and total = 3, hearts 0 and 1 are full and heart 2 empty.
        Row(Modifier.padding(start = 12.dp)) {
            repeat(total) { index ->
                val full = index < filled
                // Each heart slot keeps its own scale across recompositions.
                val scale = remember { Animatable(1f) }
                // Keyed on full, so the effect runs again only when this heart turns full or
                // empty; it also runs on first composition for a heart already empty.
                LaunchedEffect(full) {
                    if (!full) {
                        scaleHeartToZero(scale)
                        scaleHeartToOne(scale)
                    }
                }
                // The scale animates the drawn heart's size.
                HeartLivesComposables.composable(full, Modifier.size(24.dp).scale(scale.value))
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun ResultSheet(round: ThemeCatalogSupplierTwo) {
        // Collected here as well, so the sheet redraws on its own; with no result yet the sheet is
        // not shown.
        val state by round.uiState.collectAsState()
        val result = state.result ?: return
        // Dismissing and the continue button both hand closeRound to closeResult as its callback,
        // so the round decides when the path comes back.
        AppModalBottomSheet(
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            onOpen = {},
            onDismissRequest = { round.closeResult(::closeRound) },
            content = {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(if (result.isPassed) R.string.journey_passed else R.string.journey_failed),
                        style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
                    Text(stringResource(R.string.journey_score, result.correctCount, result.totalQuestions),
                        style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
                    // A right answer lists the correct option; a wrong one lists the picked
                    // option, then the correct one.
                    round.reviewRows().forEach { row ->
                        Text(
                            if (row.isSuccess) "✓ ${row.correct.text}" else "✗ ${row.picked.text} → ${row.correct.text}",
                            style = AppTheme.typography.body,
                            color = if (row.isSuccess) AppTheme.colors.success else AppTheme.colors.error,
                            modifier = Modifier.padding(top = 8.dp),
                        )
                    }
                    PrimaryButton(text = stringResource(R.string.journey_continue),
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp), onClick = { round.closeResult(::closeRound) })
                }
            },
        )
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun LeaveSheet(round: ThemeCatalogSupplierTwo) {
        // Dismissing the sheet counts as choosing to keep playing.
        AppModalBottomSheet(
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            onOpen = {},
            onDismissRequest = round::stay,
            content = {
                Column(Modifier.fillMaxWidth().padding(16.dp)) {
                    Text(stringResource(R.string.journey_leave_title), style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
                    Text(stringResource(R.string.journey_leave_message), style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
                    PrimaryButton(text = stringResource(R.string.journey_keep_playing),
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp), onClick = round::stay)
                    // Leaving goes straight to closeRound, without asking requestLeave again.
                    SecondaryButton(text = stringResource(R.string.journey_leave),
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp), onClick = ::closeRound)
                }
            },
        )
    }

    /**
     * Only sets how far the path reaches past the level to play; locked rows can be tapped but
     * never start.
     */
    private companion object {
        /** How many locked levels the path shows past the one to play. */
        const val PATH_AHEAD = 5
    }
}
