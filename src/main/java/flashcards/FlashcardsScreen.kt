/*
 * Renders the flashcards deck and its options from plain state and callbacks.
 * FlashcardsScreenContent reads a FlashcardsUiState and reports every tap through its lambdas; it
 * never changes the state itself. It shows one view, checked in this order: loading, finished,
 * empty deck, then the current card. So a finished deck shows its summary whatever is left in the
 * card list. CardFace draws the side chosen by isFlipped, using the fields FlashcardsOptions
 * enables for that face. FlashcardsOptionsScreen keeps its own copy of the options and saves each
 * change as it is made.
 */
package flashcards

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import app.flashcards.Face
import app.flashcards.FaceField
import app.flashcards.FlashcardsOptions
import app.flashcards.FlashcardsWord
import app.flashcards.MascotCue
import com.velmerel.vocabulary.R
import components.ToggleSwitch
import theme.AppTheme

/**
 * What the flashcards screen shows: the deck's cards left ([cards], the first one shown), how many
 * it had ([totalCount]) and how many are done ([currentIndex]), the run of known cards ([streak]),
 * the side shown, and once finished the known and still-learning counts and the time taken.
 */
data class FlashcardsUiState(
    val isLoading: Boolean = true,
    val cards: List<FlashcardsWord> = emptyList(),
    val totalCount: Int = 0,
    val currentIndex: Int = 0,
    val streak: Int = 0,
    val isFlipped: Boolean = false,
    val isFinished: Boolean = false,
    val knownCount: Int = 0,
    val unknownCount: Int = 0,
    val elapsedSeconds: Long = 0L,
    val options: FlashcardsOptions = FlashcardsOptions.Defaults,
    val mascotCue: MascotCue? = null,
) {
    /**
     * The card shown is the head of [cards], not cards[currentIndex]; [currentIndex] only feeds
     * the progress text. This is null once the list is empty.
     */
    val current: FlashcardsWord? get() = cards.firstOrNull()
}

/** The cards the screen's preview lambdas show. */
internal fun previewCards(): List<FlashcardsWord> =
    listOf(FlashcardsWord(id = "preview", word = "word", pronunciation = null, definition = "definition", example = "example"))

/**
 * The flashcards deck: the card shown (tap to turn it over; each side shows the fields its options
 * name), "I know it" and "Still learning"; when the deck is done, the counts, practice again and a
 * quiz of the words still being learned.
 */
@Composable
fun FlashcardsScreenContent(
    state: FlashcardsUiState,
    onClose: () -> Unit,
    onOptionsClick: () -> Unit,
    onFlip: () -> Unit,
    onPronounce: () -> Unit,
    onKnow: () -> Unit,
    onDontKnow: () -> Unit,
    onRestart: () -> Unit,
    onReview: () -> Unit,
) {
    // The whole screen scrolls, so long card fields or the finished summary can be taller than the
    // screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // In the top bar, SpaceBetween puts close at the start, options at the end and the title
        // between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TextButton(onClick = onClose) { Text(stringResource(R.string.quiz_close), color = AppTheme.colors.textPrimary) }
            Text(stringResource(R.string.flashcards), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
            TextButton(onClick = onOptionsClick) { Text(stringResource(R.string.flashcards_options), color = AppTheme.colors.textPrimary) }
        }
        // The card is read once here, so the empty check and the card drawn below use the same
        // value.
        val card = state.current
        // Order matters here: loading wins over everything, and finished is checked before the
        // empty case. So a finished deck with no cards left shows its summary, not the empty
        // message.
        when {
            state.isLoading -> Text(stringResource(R.string.quiz_loading), color = AppTheme.colors.textSecondary)
            state.isFinished -> FinishedDeck(state, onClose, onRestart, onReview)
            // This is reached only when the deck is neither loading nor finished and no card is
            // left, for example a deck loaded with no words.
            card == null -> Text(stringResource(R.string.flashcards_empty), style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            else -> {
                // currentIndex counts the cards already done, so the shown position adds one: with
                // 3 done out of 10, the text gets 4 and 10.
                Text(
                    stringResource(R.string.flashcards_card_progress, state.currentIndex + 1, state.totalCount),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
                // A run of one known card shows nothing; the streak line appears from 2 onward.
                if (state.streak > 1) {
                    Text(stringResource(R.string.flashcards_streak, state.streak), color = AppTheme.colors.success)
                }
                // The mascot line appears only while a cue is set; textRes maps the cue to its
                // string.
                state.mascotCue?.let { Text(stringResource(it.textRes()), color = AppTheme.colors.textAccent) }
                CardFace(card, state, onFlip, onPronounce)
                // The hint string is the animation target, so turning the card animates between
                // the flip hint and the answer hint. The text itself is drawn by the shared lambda
                // in FlashcardsComposableSingletons.
                AnimatedContent(
                    targetState = stringResource(if (state.isFlipped) R.string.flashcards_answer_hint else R.string.flashcards_flip_hint),
                    label = "hint",
                ) { hint -> FlashcardsComposableSingletons.animatedHintTextLambda(this, hint) }
                // Both answer buttons have weight 1f, so they split the row evenly whatever their
                // label lengths.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedButton(onClick = onDontKnow, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.flashcards_dont_know), color = AppTheme.colors.textPrimary)
                    }
                    Button(onClick = onKnow, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.flashcards_know))
                    }
                }
            }
        }
    }
}

/** One side of [card]: the fields that the options show on it (the word when they show none). */
@Composable
private fun CardFace(card: FlashcardsWord, state: FlashcardsUiState, onFlip: () -> Unit, onPronounce: () -> Unit) {
    // The shown side follows isFlipped, back when flipped and front otherwise. Each side has its
    // own field config in the options.
    val config = state.options.configFor(if (state.isFlipped) Face.Back else Face.Front)
    // Fields keep the order of FaceField.entries, not an order set in the options. When a face's
    // config shows no field at all, the word stands in.
    val fields = FaceField.entries.filter { config.isFieldShown(it) }.ifEmpty { listOf(FaceField.Word) }
    val shape = RoundedCornerShape(24.dp)
    // The whole card is the tap target for onFlip; the hear button inside it has its own onClick.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 240.dp)
            .background(AppTheme.colors.cardBackground, shape)
            .border(1.dp, AppTheme.colors.border, shape)
            .clickable(onClick = onFlip)
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        fields.forEach { field ->
            when (field) {
                FaceField.Word -> Text(card.word, style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
                // The hear button shows whether or not the card has pronunciation text; only the
                // text is skipped when it is null.
                FaceField.Pronunciation -> Row(verticalAlignment = Alignment.CenterVertically) {
                    card.pronunciation?.let { Text(it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary) }
                    TextButton(onClick = onPronounce) {
                        Text(stringResource(R.string.flashcards_hear), color = AppTheme.colors.textAccent)
                    }
                }
                FaceField.Definition -> Text(card.definition, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
                // A blank example is left out entirely, while the definition is shown as it is.
                FaceField.Example -> if (card.example.isNotBlank()) {
                    Text(card.example, style = AppTheme.typography.body, fontStyle = FontStyle.Italic, color = AppTheme.colors.textSecondary)
                }
            }
        }
    }
}

/**
 * The finished summary emits its items straight into the caller's Column, so they take that
 * Column's 12 dp spacing.
 */
@Composable
private fun FinishedDeck(state: FlashcardsUiState, onClose: () -> Unit, onRestart: () -> Unit, onReview: () -> Unit) {
    Text(stringResource(R.string.flashcards_finished), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
    Text(stringResource(R.string.flashcards_known, state.knownCount), color = AppTheme.colors.textPrimary)
    Text(stringResource(R.string.flashcards_unknown, state.unknownCount), color = AppTheme.colors.textPrimary)
    // elapsedSeconds is split into minutes and seconds: 135 gives 2 and 15.
    Text(
        stringResource(R.string.flashcards_time, state.elapsedSeconds / 60, state.elapsedSeconds % 60),
        color = AppTheme.colors.textSecondary,
    )
    Button(onClick = onRestart, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.flashcards_again)) }
    // Review is offered only when some cards are still being learned; with none, only practice
    // again and done remain.
    if (state.unknownCount > 0) {
        OutlinedButton(onClick = onReview, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.flashcards_review), color = AppTheme.colors.textPrimary)
        }
    }
    TextButton(onClick = onClose, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_done), color = AppTheme.colors.textPrimary) }
}

/**
 * As an expression, this when must cover every MascotCue, so a new cue needs its text here before
 * the code compiles.
 */
private fun MascotCue.textRes(): Int = when (this) {
    MascotCue.Cheer -> R.string.flashcards_cue_cheer
    MascotCue.Encourage -> R.string.flashcards_cue_encourage
    MascotCue.Celebrate -> R.string.flashcards_cue_celebrate
}

/**
 * The flashcards options: pronunciation autoplay, repeating the cards still being learned, and the
 * fields each side of a card shows. Each change is saved at once (FlashcardsOptions.save).
 */
@Composable
fun FlashcardsOptionsScreen(onClose: () -> Unit) {
    // The options load once, when the screen first composes, and remember keeps them across
    // recompositions. Stored options changed elsewhere are not re-read while the screen stays
    // composed.
    var options by remember { mutableStateOf(FlashcardsOptions.load()) }
    // This updates the shown state and saves in one step, so the toggles always reflect what was
    // last saved.
    fun change(next: FlashcardsOptions) {
        options = next
        next.save()
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        TextButton(onClick = onClose) { Text(stringResource(R.string.quiz_close), color = AppTheme.colors.textPrimary) }
        Text(stringResource(R.string.flashcards_options_title), style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        ToggleSwitch(
            checked = options.pronunciationAutoplay,
            onCheckedChange = { change(options.copy(pronunciationAutoplay = it)) },
            label = stringResource(R.string.flashcards_autoplay),
        )
        ToggleSwitch(
            checked = options.repeatUnknown,
            onCheckedChange = { change(options.copy(repeatUnknown = it)) },
            label = stringResource(R.string.flashcards_repeat_unknown),
        )
        // Each face gets a heading and one toggle per field; flipping a toggle rebuilds the
        // options with only that face's config changed.
        Face.entries.forEach { face ->
            Text(
                stringResource(if (face == Face.Front) R.string.flashcards_front else R.string.flashcards_back),
                style = AppTheme.typography.subtitle,
                color = AppTheme.colors.textPrimary,
            )
            // The config is read from the current options on each composition, so each toggle's
            // lambda builds on the config it was drawn from.
            val config = options.configFor(face)
            FaceField.entries.forEach { field ->
                ToggleSwitch(
                    checked = config.isFieldShown(field),
                    onCheckedChange = { change(options.withFace(face, config.withFieldShown(field, it))) },
                    label = stringResource(field.labelRes()),
                )
            }
        }
    }
}

/**
 * Like textRes, this covers every FaceField, so a new field needs its label here.
 */
private fun FaceField.labelRes(): Int = when (this) {
    FaceField.Word -> R.string.flashcards_field_word
    FaceField.Pronunciation -> R.string.flashcards_field_pronunciation
    FaceField.Definition -> R.string.flashcards_field_definition
    FaceField.Example -> R.string.flashcards_field_example
}
