/*
 * Builds the first-swipe welcome page for a quote and defines a private wrapper for its action
 * bar. firstSwipeQuotePage picks one of three layouts: a plain text column when isDark is set, the
 * theme's quote text when the theme has no gradient, or that text inside a themed background. Two
 * layout callbacks record the container and content heights. A keyed effect reads those heights to
 * slide and fade the content into place. A tinted, looping Lottie hint is drawn on top at the
 * bottom.
 */
package app.feed

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import animations.delayedAppearance
import com.velmerel.vocabulary.R
import backgrounds.backgroundAlpha
import backgrounds.backgroundOrNull
import colors.toComposeColor
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import com.velmerel.managers.toQuote
import theme.AppTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import quotes.QuotePageState
import themes.ThemeSource as Theme
import themes.quoteTextStyle
import themes.textColor

private val primaryAppIds = setOf("motivation", "iam", "biblewidgets")

/**
 * The lambda calls defaultValue() again on every invocation instead of holding one computed value.
 */
private val defaultValueProvider: () -> Float = { defaultValue() }

private val extendedAppIds = setOf("biblewidgets", "vocabulary", "zalrovia", "iam", "motivation", "facts")

private val largeSpacing = 40.dp

private val mediumSpacing = 24.dp

@Composable
fun firstSwipeQuotePage(quotePageState: QuotePageState, modifier: Modifier = Modifier, isDark: Boolean = false) {
    val context = LocalContext.current
    // Keyed on quoteSource, so the quote is converted again only when the source changes, not on
    // every recomposition.
    val quote = remember(quotePageState.quoteSource) { quotePageState.quoteSource.toQuote() }
    val bottomPadding = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
    // Despite its name, endPadding holds the status bar's top inset. It is later used as top
    // padding.
    val endPadding = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    // Both heights stay 0 until the first layout pass reports them. The effect below waits for
    // that.
    var containerHeight by remember { mutableFloatStateOf(0f) }
    var contentHeight by remember { mutableFloatStateOf(0f) }
    val translationAnimatable = remember { Animatable(0f) }
    val revealAnimatable = remember { Animatable(0f) }
    val quoteAnim by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.first_swipe))
    // With Int.MAX_VALUE iterations, the hint animation repeats for as long as the page is shown.
    val quoteAnimState = animateLottieCompositionAsState(quoteAnim, iterations = Int.MAX_VALUE)
    val composition = quotePageState.theme
    val gradient = composition.backgroundOrNull()
    val tintColor = if (isDark) {
        AppTheme.colors.primaryText
    } else {
        composition.textColor().toComposeColor(context)
    }
    // SRC_ATOP paints the tint only over pixels the layer already draws, so the animation's shape
    // is kept. The key path "color", "**" covers the layer named color and all of its children.
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.COLOR_FILTER,
            PorterDuffColorFilter(tintColor.toArgb(), PorterDuff.Mode.SRC_ATOP),
            "color",
            "**",
        ),
    )

    // Once both heights are measured, move the content to the middle of the free space, then animate it back.
    LaunchedEffect(containerHeight, contentHeight) {
        // Keying the effect on both heights restarts it whenever either one changes. A restart
        // cancels running animations and snaps back to the start. For example, a 2000px container
        // and 800px content give a start offset of 600px. Because the Box centers the content,
        // that first puts its lower edge at the container's bottom.
        if (containerHeight > 0f && contentHeight > 0f) {
            translationAnimatable.snapTo((containerHeight - contentHeight) / 2)
            revealAnimatable.snapTo(0f)
            // The two animations are launched in the effect's scope, so they run at the same time
            // and are cancelled together if the keys change.
            delay(250L)
            launch { translationAnimatable.animateTo(0f) }
            launch { revealAnimatable.animateTo(1f) }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("main.welcome")
            .onGloballyPositioned { containerHeight = it.size.height.toFloat() },
        contentAlignment = Alignment.Center,
    ) {
        // Every branch moves and fades through the same two animatables. The themed branch applies
        // them to the whole background, not just the text.
        if (isDark) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
                    .graphicsLayer {
                        translationY = translationAnimatable.value
                        alpha = revealAnimatable.value
                    }
                    .onGloballyPositioned { contentHeight = it.size.height.toFloat() },
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Null entries are dropped, then blank ones, so index 0 is the first entry that
                // survives. If the word is null or blank, the text gets the title style.
                listOfNotNull(quote.word, quote.text)
                    .filter { it.isNotBlank() }
                    .forEachIndexed { index, text ->
                        // The first line is the word, shown with the heading style.
                        val style = if (index == 0) AppTheme.typography.title else AppTheme.typography.body
                        val color = if (index == 0) AppTheme.colors.accentText else AppTheme.colors.primaryText
                        Text(
                            text = text.trim(),
                            modifier = Modifier.fillMaxWidth(),
                            color = color,
                            style = style,
                        )
                    }
            }
        } else if (gradient == null) {
            val label = quotePageState.label
            quoteText(
                quote,
                composition,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .graphicsLayer {
                        translationY = translationAnimatable.value
                        alpha = revealAnimatable.value
                    }
                    .onGloballyPositioned { contentHeight = it.size.height.toFloat() },
                label,
            )
        } else {
            // Only the inner quote text reports contentHeight, so the start offset comes from the
            // text's height, even though the full-size background is what moves.
            themedBackground(
                gradient,
                composition.backgroundAlpha(),
                Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        translationY = translationAnimatable.value
                        alpha = revealAnimatable.value
                    },
                PaddingValues(top = endPadding + topContentOffset, bottom = bottomContentOffset + bottomPadding),
            ) {
                quoteText(
                    quote,
                    composition,
                    Modifier.onGloballyPositioned { contentHeight = it.size.height.toFloat() },
                    quotePageState.label,
                )
            }
        }
        // The Box draws this child last, so the hint sits above whichever layout branch was drawn,
        // pinned to the bottom center.
        Box(modifier = Modifier.align(Alignment.BottomCenter)) {
            delayedAppearance(2500L, 1000) {
                LottieAnimation(
                    composition = quoteAnim,
                    progress = { quoteAnimState.progress },
                    dynamicProperties = dynamicProperties,
                )
            }
        }
    }
}

/**
 * Passes everything straight to quoteActionBar. Along the way it puts the state and modifier first
 * and adds the text style taken from the theme's quoteTextStyle.
 */
@Composable
private fun quotePageActions(
    composition: Theme,
    quotePageState: QuotePageState,
    primaryAction: FeedAction,
    secondaryAction: FeedAction,
    tertiaryAction: FeedAction,
    quaternaryAction: FeedAction,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onTertiaryClick: () -> Unit,
    onQuaternaryClick: () -> Unit,
    actionsConfig: ActionsConfig,
    onEvent: (Any?) -> Unit,
    actionsModifier: Modifier,
) {
    quoteActionBar(
        quotePageState,
        actionsModifier,
        primaryAction,
        secondaryAction,
        tertiaryAction,
        quaternaryAction,
        composition.quoteTextStyle(),
        onPrimaryClick,
        onSecondaryClick,
        onTertiaryClick,
        onQuaternaryClick,
        actionsConfig,
        onEvent,
    )
}

@Composable
private fun zeroInsetContent(content: @Composable (Dp) -> Unit) {
    // Calls content exactly once with a 0.dp value.
    content(0.dp)
}
