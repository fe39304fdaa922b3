/*
 * Shows a short-lived card, made of a localized prefix and a bold collection name, that slides in
 * from the left, stays for three seconds and slides back out. The layer takes a nullable state. A
 * non-null value is cached so the exit animation still has something to draw, and a timer for each
 * id reports expiry so the caller can clear the state. Tapping the card passes the shown state to
 * the edit callback.
 */
package app.zalrovia

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.accessibility.reduceMotionEnabled
import app.feed.FeedCardButton
import app.feed.SpringSpecs
import app.resources.DrawableRes
import com.velmerel.vocabulary.R.string as StringRes
import app.icons.ThemeTokens
import app.ui.screenInsetsPadding
import kotlinx.coroutines.delay

private val bounceSpring = SpringSpecs.create(
    dampingForceMultiplier = 0.55,
    stiffnessMultiplier = 0.0,
)

private val largeTopPadding = 64.dp

private val smallTopPadding = 14.dp

val cardMinHeight = 56.dp

private val secondarySize = 44.dp

private val iconSize = 22.dp

private val cardShape = RoundedCornerShape(20.dp)

private val smallSpacing = 4.dp

private val largeSize = 90.dp

private val mediumSpacing = 8.dp

private val largeSpacing = 26.dp

private val gradientStops = listOf(0.0f, 0.08f, 0.15f, 0.33f, 0.55f, 0.75f, 0.9f)

private val hairline = 2.dp

@Composable
private fun ZalroviaSavedCard(
    collectionName: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = ThemeTokens.colors

    val prefix = stringResource(StringRes.savedCardPrefix)
    // Rebuilt only when the name or the localized prefix changes. The prefix keeps normal weight,
    // and the name is bold after a single space.
    val text = remember(collectionName, prefix) {
        buildAnnotatedString {
            append(prefix)
            append(" ")
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(collectionName)
            }
        }
    }

    FeedCardButton(
        text = text,
        modifier = modifier,
        contentDescription = stringResource(StringRes.savedCardDescription),
        onClick = onClick,
        icon = {
            Icon(
                painter = toonPainter(
                    "ic_toon_bookmark_simple_fill",
                    DrawableRes.bookmarkSimpleFill,
                ),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.primary,
            )
        },
    )
}

@Composable
fun ZalroviaSavedCardLayer(
    state: ZalroviaSavedCardState?,
    useLargeTopPadding: Boolean,
    onEdit: (ZalroviaSavedCardState) -> Unit,
    onExpired: (Int) -> Unit,
) {
    // Keeps the last shown state so the exit animation still has content to draw.
    val displayedState = remember { mutableStateOf(state) }
    // Updating the cache during composition keeps the latest non-null state. A null state leaves
    // the previous one in place.
    if (state != null) {
        displayedState.value = state
        // Keyed on id, so a new id restarts the three-second timer while recompositions with the
        // same id keep the one already running. If the state turns null first, the effect leaves
        // composition and is cancelled, so onExpired is not called for that id.
        LaunchedEffect(state.id) {
            delay(3000)
            onExpired(state.id)
        }
    }

    val reduceMotion = reduceMotionEnabled

    Box(
        modifier = Modifier
            .fillMaxSize()
            .screenInsetsPadding()
            .padding(
                start = 28.dp,
                top = if (useLargeTopPadding) largeTopPadding else smallTopPadding,
                end = 28.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Visibility follows the incoming state rather than the cached one, so a null state starts
        // the exit while the cached card is still drawn.
        AnimatedVisibility(
            visible = state != null,
            enter = if (reduceMotion) {
                fadeIn()
            } else {
                // The offset of minus three widths starts the card well off to the left. For
                // example, a card 300 px wide begins at -900 px.
                slideInHorizontally(
                    animationSpec = SpringSpecs.create(
                        dampingForceMultiplier = 0.5,
                        stiffnessMultiplier = 0.35,
                    ),
                    initialOffsetX = { -it * 3 },
                ) + fadeIn()
            },
            exit = if (reduceMotion) {
                fadeOut()
            } else {
                // Leaves toward the same left offset it entered from.
                slideOutHorizontally(
                    animationSpec = SpringSpecs.create(
                        dampingForceMultiplier = 0.5,
                        stiffnessMultiplier = 0.0,
                    ),
                    targetOffsetX = { -it * 3 },
                ) + fadeOut()
            },
        ) {
            // Reads the cache rather than the parameter, so the content still renders while the
            // card exits after the state has become null.
            val s = displayedState.value
            if (s != null) {
                ZalroviaSavedCard(
                    collectionName = s.collectionName,
                    onClick = { onEdit(s) },
                )
            }
        }
    }
}
