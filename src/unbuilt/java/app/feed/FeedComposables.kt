/*
 * Builds the feed's composable slots: each slot is a stored lambda that calls a private content
 * function, which either wraps another slot in an AnchoredBox at a fixed anchor or renders text, a
 * message or a preview button. Because the lambdas are object-level vals, callers get the same
 * instance on every recomposition. A lambda reads the other slot fields only when it is invoked,
 * so the order in which the fields are declared does not matter.
 */
package app.feed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import labels.labelResId
import app.icons.ThemeTokens

internal object FeedComposables {
    /**
     * Rendered at the top-right by topRightContent, where it shows one full-width line of text.
     */
    private val feedIcon: @Composable () -> Unit = { feedIconContent() }

    val topRightIconSlot: @Composable () -> Unit = { topRightContent() }

    private val topCenterBodySlot: @Composable () -> Unit = { bodyContent() }

    /**
     * topCenterContent anchors topCenterBodySlot at TopCenter, so this slot ends in bodyContent's
     * full-width text.
     */
    val topCenterSlot: @Composable () -> Unit = { topCenterContent() }

    private val topCenterSpinnerSlot: @Composable () -> Unit = { feedSearchBarContent() }

    /**
     * This slot is two levels deep: topCenterFeedContent anchors topCenterSpinnerSlot, whose
     * content is the formatted label from feedSearchBarContent.
     */
    val topCenterTextSlot: @Composable () -> Unit = { topCenterFeedContent() }

    private val emptyStateSlot: @Composable () -> Unit = { emptyStateContent() }

    /**
     * Anchors emptyStateSlot at TopCenter, so this slot ends in the common_cancel string rendered
     * by emptyStateContent.
     */
    val topCenterLoadingSlot: @Composable () -> Unit = { topCenterSpinnerContent() }

    private val feedListSlot: @Composable () -> Unit = { feedListContent() }

    private val notConnectedSlot: @Composable () -> Unit = { notConnectedContent() }

    private val loadingSlot: @Composable () -> Unit = { loadingContent() }

    @Composable
    private fun feedIconContent() {
        BodyText(
            stringResource(R.string.UA_PREVIEW_DONE),
            Modifier.fillMaxWidth()
        )
    }

    @Composable
    private fun feedSearchBarContent() {
        // The outer format string gets the string resolved from labelResId(true) as its only
        // argument.
        BodyText(
            stringResource(R.string.feed_label_format, stringResource(labelResId(true))),
            Modifier.fillMaxWidth()
        )
    }

    @Composable
    private fun topCenterFeedContent() {
        AnchoredBox(content = topCenterSpinnerSlot, alignment = ContentAnchor.TopCenter)
    }

    @Composable
    private fun topCenterSpinnerContent() {
        AnchoredBox(content = emptyStateSlot, alignment = ContentAnchor.TopCenter)
    }

    @Composable
    private fun emptyStateContent() {
        BodyText(
            stringResource(R.string.common_cancel),
            Modifier.fillMaxWidth()
        )
    }

    @Composable
    private fun notConnectedContent() {
        // Title, body and button label are fixed literals, and containerColor is given the theme's
        // textColor.
        showUnavailableMessage(
            title = "Not connected",
            containerColor = ThemeTokens.colors().textColor,
            body = "Check your internet connection and try again.",
            primaryLabel = "Retry"
        )
    }

    @Composable
    private fun bodyContent() {
        BodyText(
            stringResource(R.string.desc_preview_play),
            Modifier.fillMaxWidth()
        )
    }

    @Composable
    private fun topRightContent() {
        AnchoredBox(content = feedIcon, alignment = ContentAnchor.TopRight)
    }

    @Composable
    private fun topCenterContent() {
        AnchoredBox(content = topCenterBodySlot, alignment = ContentAnchor.TopCenter)
    }

    @Composable
    private fun loadingContent() {
        // Only title, color and isLoading are passed, so body and primary label take
        // showUnavailableMessage's defaults.
        showUnavailableMessage(
            title = "Loading...",
            containerColor = ThemeTokens.colors().textColor,
            isLoading = true
        )
    }

    @Composable
    private fun feedListContent() {
        // The state starts as null and survives recomposition, and each click replaces it with a
        // new PreviewState.
        val previewState = remember { mutableStateOf<PreviewState?>(null) }
        val iconColor = ThemeTokens.colors().containerColor
        Box(
            modifier = Modifier.size(160.dp),
            contentAlignment = Alignment.Center
        ) {
            // favoriteButtonReaction receives the current value, while the same MutableState goes
            // to the button, so clicks write back into it.
            favoriteButtonReaction(getPreviewState(previewState), iconColor) {
                previewButtonContent(previewState, iconColor)
            }
        }
    }

    private fun getPreviewState(state: MutableState<PreviewState?>): PreviewState? {
        return state.value
    }

    private fun setPreviewState(state: MutableState<PreviewState?>, value: PreviewState?) {
        state.value = value
    }

    @Composable
    private fun previewButtonContent(previewState: MutableState<PreviewState?>, iconColor: Color) {
        // Starting from null, a click yields id 1 with isFavorite true, and the next click gives
        // id 2 with false; text is always "preview".
        IconButton(
            onClick = {
                // Counts the click and flips the favorite flag of the previous state.
                val current = getPreviewState(previewState)
                setPreviewState(
                    previewState,
                    PreviewState(
                        id = (current?.id ?: 0) + 1,
                        text = "preview",
                        isFavorite = !(current?.isFavorite ?: false)
                    )
                )
            },
            modifier = Modifier.size(48.dp)
        ) {
            previewIconContent(iconColor)
        }
    }

    @Composable
    private fun previewIconContent(iconColor: Color) {
        // With no content description, accessibility services get no label for this 36dp icon
        // inside the 48dp button.
        Icon(
            painter = painterResource(R.drawable.ic_preview_toggle),
            contentDescription = null,
            modifier = Modifier.size(36.dp),
            tint = iconColor
        )
    }
}
