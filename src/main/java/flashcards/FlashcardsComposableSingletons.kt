/*
 * Holds ready-made composable lambdas as fields of a single object, so each is created once and
 * can be passed around without being rebuilt. Each lambda forwards to a private composable that
 * reads its colors and typography from ThemeTokens when composed. The two sheet lambdas render
 * FlashcardsScreenContent from fixed FlashcardsUiState values with no-op callbacks.
 */
package flashcards

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import components.HintText
import com.velmerel.vocabulary.R
import app.icons.ThemeTokens

object FlashcardsComposableSingletons {

    /**
     * Shows the primary-action icon, while iconLambda below shows the secondary-action icon.
     */
    val titleLambda: @Composable () -> Unit = { titleContent() }

    val iconLambda: @Composable () -> Unit = { iconTitleContent() }

    /**
     * The scope is passed on, but animatedHintContent gives only the hint to HintText.
     */
    val animatedHintLambda: @Composable (AnimatedContentScope, String) -> Unit = { scope, hint ->
        animatedHintContent(scope = scope, hint = hint)
    }

    val animatedHintTextLambda: @Composable (AnimatedContentScope, String) -> Unit = { scope, hint ->
        animatedHintTextContent(scope = scope, hint = hint)
    }

    private val sheetLambda: @Composable () -> Unit = { flashcardsSheetContent() }

    private val secondSheetLambda: @Composable () -> Unit = { secondSheetContent() }

    @Composable
    private fun titleContent() {
        Icon(
            painter = painterResource(R.drawable.ic_primary_action),
            contentDescription = stringResource(R.string.primary_action_description),
            tint = ThemeTokens.colors.foreground
        )
    }

    @Composable
    private fun iconTitleContent() {
        Icon(
            painter = painterResource(R.drawable.ic_secondary_action),
            contentDescription = stringResource(R.string.secondary_action_description),
            tint = ThemeTokens.colors.foreground
        )
    }

    @Composable
    private fun animatedHintContent(
        scope: AnimatedContentScope,
        hint: String
    ) {
        // Requests a scrim behind the hint, which the plain Text variant below does not.
        HintText(hint, showScrim = true)
    }

    @Composable
    private fun animatedHintTextContent(scope: AnimatedContentScope, hint: String) {
        // Spans the full width inside 24dp side padding with centered text. The alpha of 0.6 fades
        // the whole text, on top of the foreground color.
        Text(
            text = hint,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp)
                .alpha(0.6f),
            color = ThemeTokens.colors.foreground,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.body
        )
    }

    @Composable
    private fun flashcardsSheetContent() {
        // An in-progress state with the card flipped, currentIndex 4 of totalCount 10, and a
        // streak of 1. The eight empty lambdas make every callback do nothing.
        FlashcardsScreenContent(
            FlashcardsUiState(
                isLoading = false,
                cards = previewCards(),
                totalCount = 10,
                currentIndex = 4,
                streak = 1,
                isFlipped = true
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }

    @Composable
    private fun secondSheetContent() {
        // A finished state in which knownCount 7 plus unknownCount 3 equals totalCount 10.
        // elapsedSeconds 95 is 1 minute 35 seconds. No cards are passed, so the default value
        // applies.
        FlashcardsScreenContent(
            FlashcardsUiState(
                isLoading = false,
                totalCount = 10,
                isFinished = true,
                knownCount = 7,
                unknownCount = 3,
                elapsedSeconds = 95L
            ),
            {},
            {},
            {},
            {},
            {},
            {},
            {},
            {}
        )
    }

}
