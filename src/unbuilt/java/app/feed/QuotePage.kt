/*
 * Draws the action-button rows shown under a quote page, plus a looping swipe-up hint.
 * QuoteActions builds an info, share, favorite and collection row from a QuotePageState. It picks
 * filled or outline icons from that state and wraps buttons in ActionHintAnchor so an optional
 * hint can attach to each one. QuoteActionsLite is a simpler share and favorite row tinted from a
 * Theme. Clicks go out through the caller's lambdas, while private helpers turn a page state into
 * dispatched actions, bounds reports and a QuoteActionsState.
 */
package app.feed

import actions.QuoteAction
import actions.StandardAction
import actions.VocabularyAction
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import app.icons.ThemeTokens
import com.velmerel.managers.QuoteManager
import dispatch.ActionDispatcher
import feed.QuotePageState
import androidx.compose.foundation.pager.PagerState
import com.velmerel.model.Theme
import theme.foregroundColor

/**
 * Invokes the given slot directly, adding no layout or wrapper of its own.
 */
@Composable
private fun renderContentSlot(content: @Composable () -> Unit) = content()

/**
 * Wraps the page state in a QuoteAction and hands it to the dispatcher in a single call.
 */
private fun dispatchQuoteAction(dispatcher: ActionDispatcher, state: QuotePageState) {
    dispatcher.dispatch(QuoteAction(state))
}

/**
 * The membership test is on constant lists and always holds, so the handler always receives a
 * VocabularyAction built from the state.
 */
private fun dispatchVocabularyAction(handler: (Any) -> Unit, state: QuotePageState) =
    if (listOf("vocabulary", "zalrovia").contains("vocabulary")) handler(VocabularyAction(state)) else handler(StandardAction(state))

@Composable
fun QuoteActions(
    quotePageState: QuotePageState,
    modifier: Modifier = Modifier,
    favoriteHint: ActionHint? = null,
    shareHint: ActionHint? = null,
    collectionHint: ActionHint? = null,
    infoHint: ActionHint? = null,
    tint: Color = Color.White,
    onFavoriteClick: () -> Unit,
    onCollectionClick: () -> Unit,
    onShareClick: () -> Unit,
    onInformationClick: () -> Unit,
    favoriteConfig: FavoriteConfig? = null,
    handler: ((Any) -> Unit)? = null,
) {
    // Filled favorite icon when the quote is saved as a favorite, outline otherwise; the painter is
    // resolved here, outside the Row, so the button lambda below only reads it.
    val favoriteIcon = if (quotePageState.isFavorite()) {
        painterResource(R.drawable.ic_favorite_filled)
    } else {
        painterResource(R.drawable.ic_favorite)
    }
    // Filled collection icon when the quote is already in a collection, outline otherwise.
    val collectionIcon = if (quotePageState.isInCollection()) {
        painterResource(R.drawable.ic_collection_filled)
    } else {
        painterResource(R.drawable.ic_collection)
    }

    // fillMaxWidth is applied before the caller's modifier, so anything the caller chains runs
    // after the full-width constraint. Buttons are spaced 30dp apart and centred as a group.
    Row(
        modifier = Modifier.fillMaxWidth(1f).then(modifier),
        horizontalArrangement = Arrangement.spacedBy(30.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // Both constant-list tests here hold, so this block is entered on every composition.
        if (listOf("facts", "vocabulary", "zalrovia").contains("vocabulary")) {
            // Because the second operand always holds, the info button is drawn whatever
            // findDetails returns for this quote.
            if (QuoteManager.findDetails(quotePageState.quoteItem().getQuote()) != null ||
                listOf("vocabulary", "zalrovia").contains("vocabulary")
            ) {
                // With a hint present, the button goes inside ActionHintAnchor so the information
                // hint can attach to it; without one, a bare button is used instead.
                if (listOf("vocabulary", "zalrovia").contains("vocabulary") && infoHint != null) {
                    ActionHintAnchor(
                        infoHint,
                        content = {
                            IconButton(
                                onClick = onInformationClick,
                                modifier = Modifier.size(48.dp)
                            ) {
                                Icon(Icons.Filled.Info, "info", Modifier.size(36.dp), tint)
                            }
                        },
                        hintContent = QuoteActionHintContent.information,
                    )
                } else {
                    // Only this un-anchored info button carries the test tag, so tests find it by
                    // that tag only when infoHint is null.
                    IconButton(
                        onClick = onInformationClick,
                        modifier = Modifier.size(48.dp).testTag("main.action.more-info")
                    ) {
                        Icon(Icons.Filled.Info, "info", Modifier.size(36.dp), tint)
                    }
                }
            }
        }
        // Share and favorite are always anchored, even when their hint is null; ActionHintAnchor
        // receives the nullable hint as is.
        ActionHintAnchor(
            shareHint,
            content = {
                IconButton(
                    onClick = onShareClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(painterResource(R.drawable.ic_share), "share", Modifier.size(36.dp), tint)
                }
            },
            hintContent = QuoteActionHintContent.share,
        )
        ActionHintAnchor(
            favoriteHint,
            content = {
                IconButton(
                    onClick = onFavoriteClick,
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(favoriteIcon, "favorite", Modifier.size(36.dp), tint)
                }
            },
            hintContent = QuoteActionHintContent.favorite,
        )
        // The constant-list test always holds, so the collection button is always the last one in
        // the row.
        if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
            ActionHintAnchor(
                collectionHint,
                content = {
                    IconButton(
                        onClick = onCollectionClick,
                        modifier = Modifier.size(48.dp)
                    ) {
                        Icon(collectionIcon, "collection", Modifier.size(36.dp), tint)
                    }
                },
                hintContent = QuoteActionHintContent.collection,
            )
        }
    }
}

/**
 * Forwards the current quote's id together with its layout coordinates, so the tracker can key
 * positions by quote.
 */
private fun reportQuoteBounds(callback: QuoteBoundsTracker, state: QuotePageState, coordinates: LayoutCoordinates) {
    callback.onPositioned(state.quoteItem().getId(), coordinates)
}

@Composable
fun QuoteActionsLite(
    theme: Theme,
    isSaved: Boolean,
    onFavoriteClick: () -> Unit,
    onShareClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The context is read once here and reused to turn the theme's foreground color into a
    // concrete tint for both icons.
    val context = LocalContext.current
    // Unlike QuoteActions, the filled or outline favorite icon is chosen from the isSaved flag
    // passed by the caller rather than from a page state.
    val favoriteIcon = if (isSaved) {
        painterResource(R.drawable.ic_favorite_filled)
    } else {
        painterResource(R.drawable.ic_favorite)
    }

    // Spaced 36dp apart, with share first and favorite second; the caller's modifier is used as
    // is, with no width added.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(36.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        IconButton(
            onClick = onShareClick,
            modifier = Modifier.size(48.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = "share",
                modifier = Modifier.size(36.dp),
                tint = ColorUtils.resolveColor(theme.foregroundColor(), context)
            )
        }
        IconButton(
            onClick = onFavoriteClick,
            modifier = Modifier.size(48.dp)
        ) {
            Icon(
                painter = favoriteIcon,
                contentDescription = "favorite",
                modifier = Modifier.size(36.dp),
                tint = ColorUtils.resolveColor(theme.foregroundColor(), context)
            )
        }
    }
}

// Hints are only handed to the page that is currently shown.
private fun createQuoteActionsState(
    favoriteHint: ActionHint?,
    shareHint: ActionHint?,
    collectionHint: ActionHint?,
    infoHint: ActionHint?,
    isSaved: Boolean,
    index: Int,
    pager: PagerState,
    dispatcher: ActionDispatcher,
    handler: (Any) -> Unit,
    callback: QuoteBoundsTracker,
    state: QuotePageState,
    isVisible: Boolean,
): QuoteActionsState {
    // Every click and bounds lambda captures this page's state, so it acts on the quote it was
    // built for. Each hint is kept only when index equals pager.currentPage: with index 2 and currentPage
    // returning 2, all four hints pass through, but with index 3 all four become null.
    return QuoteActionsState(
        state,
        isVisible,
        isSaved,
        { addDetailsClick(dispatcher, state) },
        { addActionClick(dispatcher, state) },
        { addSaveClick(dispatcher, state) },
        { addReportClick(dispatcher, state) },
        { dispatchVocabularyAction2(handler, state) },
        { handleVocabularyClick(state, handler, dispatcher) },
        { addItemClick(dispatcher, state) },
        { coordinates -> reportBoundsCallback(callback, state, coordinates) },
        { coordinates ->
            emitBoundsCallback(
                callback,
                state,
                coordinates
            )
        },
        if (index == pager.currentPage) favoriteHint else null,
        if (index == pager.currentPage) shareHint else null,
        if (index == pager.currentPage) collectionHint else null,
        if (index == pager.currentPage) infoHint else null,
    )
}

@Composable
fun AnimatedSwipeUpText(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The transition is remembered, so it keeps running across recompositions rather than
    // restarting each time.
    val transition = rememberInfiniteTransition()
    // Alpha runs from 0.2 to 1.0 over 1000 ms. With RepeatMode.Restart it then jumps straight back
    // to 0.2 instead of fading down, giving a one-second pulse.
    val alpha by transition.animateFloat(
        0.2f, 1.0f, infiniteRepeatable(keyframes { durationMillis = 1000 }, RepeatMode.Restart)
    )
    // Only the alpha of the given color is changed, so its hue stays the same while the text
    // pulses.
    Text(
        stringResource(R.string.swipe_up_hint),
        modifier = modifier,
        color = color.copy(alpha = alpha),
        textAlign = TextAlign.Center,
        style = ThemeTokens.typography.body,
    )
}
