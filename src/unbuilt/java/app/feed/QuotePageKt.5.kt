/*
 * Shows a vertically paged quote feed that fades in while the feed state has quotes and fades out
 * when the list is empty. QuotesFeed remembers a tracker and passes everything to
 * buildQuotesFeedContent, which owns the pager state, the tap, long-press and double-tap handlers,
 * a press-scale animation and an alpha animation applied to the whole pager. Keyed effects react
 * to changes in the label, pending source event, current quote, current page and counter, and pass
 * the work to helper functions. Every page gets the same shared mutable states, so a page that
 * writes the pending event or current item re-triggers those effects.
 */
package app.feed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import com.velmerel.managers.UserPreferences
import events.QuoteSource
import app.feed.FeedState
import tracking.FeedActionTracker

/**
 * Critically damped (ratio 1.0) with stiffness 400, so the value settles quickly without
 * overshoot.
 */
private val collapseSpec: SpringSpec<Float> = spring(
    dampingRatio = 1.0f,
    stiffness = 400f
)

/**
 * Reading State.value during composition registers the read, so the caller recomposes when the
 * value changes.
 */
private fun currentFloat(state: State<Float>): Float {
    return state.value
}

@Composable
private fun wrapQuotePageContent(content: @Composable (Modifier) -> Unit) {
    // Passes an empty Modifier, so the content receives no added layout or drawing behaviour.
    content(Modifier)
}

private fun onPageHeightChanged(height: MutableFloatState, coordinates: LayoutCoordinates) {
    // Converts the measured pixel height from Int to Float before storing it, so a 1920 px page
    // becomes 1920f.
    setPageOffset(height, coordinates.size.height.toFloat())
}

private fun applyFeedScale(
    scaleXAnimation: Animatable<Float, AnimationVector1D>,
    scaleYAnimation: Animatable<Float, AnimationVector1D>,
    scope: GraphicsLayerScope
) {
    // X and Y are set independently, so unequal values stretch the content; 1f on both leaves it
    // at natural size.
    scope.scaleX = scaleXAnimation.value
    scope.scaleY = scaleYAnimation.value
}

@Composable
fun QuotesFeed(
    state: FeedState,
    feedParams: QuoteFeedParams = rememberQuoteFeedParams(),
    label: String? = null,
    onAction: () -> Unit = {},
    onPageChanged: (@Composable (Modifier) -> Unit)? = null,
    onSwipe: (@Composable () -> Unit)? = null,
    onFlip: (@Composable (Modifier) -> Unit)? = null,
    animationSpec: AnimationSpec<Float> = spring(),
    onFeedAction: FeedActionCallback
) {
    // Remembered without keys, so the tracker keeps the first onFeedAction even if the caller
    // later passes a different callback.
    val tracker = remember { FeedActionTracker(onFeedAction) }
    // When the list empties, the content fades out and leaves composition, which discards the
    // pager state created inside it.
    AnimatedVisibility(
        visible = state.quotes.isNotEmpty(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        buildQuotesFeedContent(
            state = state,
            label = label,
            onAction = onAction,
            onFeedAction = onFeedAction,
            params = feedParams,
            onSwipe = onSwipe,
            animationSpec = animationSpec,
            tracker = tracker,
            onPageChanged = onPageChanged,
            onFlip = onFlip,
            visibility = this
        )
    }
}

@Composable
private fun buildQuotesFeedContent(
    state: FeedState,
    label: String?,
    onAction: () -> Unit,
    onFeedAction: FeedActionCallback,
    params: QuoteFeedParams,
    onSwipe: (@Composable () -> Unit)?,
    animationSpec: AnimationSpec<Float>,
    tracker: FeedActionTracker,
    onPageChanged: (@Composable (Modifier) -> Unit)?,
    onFlip: (@Composable (Modifier) -> Unit)?,
    visibility: AnimatedVisibilityScope
) {
    // rememberPagerState reads initialPage only on first composition, so later changes to
    // currentIndex do not move the pager.
    val initialPage = state.currentIndex
    // The count lambda is re-read by the pager, so the page count follows the quotes in state.
    val pagerState = rememberPagerState(initialPage = initialPage) { countQuotes(state) }
    // A snap distance of 0 limits how far one fling can travel past its starting page, so a fast
    // swipe cannot skip pages.
    val flingBehavior = PagerDefaults.flingBehavior(
        state = pagerState,
        pagerSnapDistance = PagerSnapDistance.atMost(0)
    )
    val scope = rememberCoroutineScope()
    // Starts fully opaque; observePagerScroll and onQuoteClick both drive this one animatable.
    val alphaAnimation = remember { Animatable(1.0f) }
    val firstActionState = rememberActionState({ onFirstAction() })
    val secondActionState = rememberActionState({ onSecondAction() })
    val thirdActionState = rememberActionState({ onThirdAction() })
    val fourthActionState = rememberActionState({ onFourthAction() })
    // Keyed on label, so a change, including to or from null, cancels the previous run and starts
    // a new one.
    LaunchedEffect(label) {
        onLabelChanged(label, firstActionState, secondActionState, thirdActionState, fourthActionState, onAction)
    }
    // Shared with every page; a page writing these states re-runs the effects keyed on them below.
    val pendingEvent = remember { mutableStateOf<QuoteSource?>(null) }
    val currentItem = remember { mutableStateOf<model.QuoteItem?>(null) }
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState()
    val pressScale = remember { Animatable(1.0f) }
    // Remembered once and read lazily, so pages can read the scale at draw time while the lambda
    // keeps the same identity.
    val pressScaleProvider = remember { { readFloatValue(pressScale) } }
    // Each press or release changes the key, which cancels any running scale animation and starts
    // a new one.
    LaunchedEffect(readBooleanState(isPressed)) {
        animatePressScale(pressScale, isPressed)
    }
    // Re-read on every page change.
    val isPersonalized = remember(pagerState.currentPage) { UserPreferences.isPersonalizationAllowed() }
    // Keyed on the current source, so setting the same source again does not relaunch dispatch.
    LaunchedEffect(getQuoteSource(pendingEvent)) {
        dispatchQuoteSource(pendingEvent, onFeedAction)
    }
    // The safe-call chain gives null when no item is set, and null is a valid key, so clearing the
    // item also re-runs the effect.
    val currentQuote = readQuoteState(currentItem)?.userQuote?.quote
    LaunchedEffect(currentQuote) {
        onCurrentQuoteChanged(onFeedAction, pagerState, state, currentItem)
    }
    // currentPage changes during a drag once another page is closest to the snap position, so this
    // can fire before scrolling settles.
    LaunchedEffect(pagerState.currentPage) {
        onCurrentPageChanged(state, pagerState, params)
    }
    // Null when there is no counter; a change from a count to null also re-runs the effect.
    val counterValue = params.counter?.count
    LaunchedEffect(counterValue) {
        onCounterChanged(counterValue, params)
    }
    // The Unit key starts this once and lets it run until the content leaves composition.
    LaunchedEffect(Unit) {
        observePagerScroll(pagerState, alphaAnimation)
    }
    // Box draws its children in order, so the background is drawn first and the pager on top.
    Box(modifier = Modifier.fillMaxSize()) {
        // The caller's background takes the place of the theme's.
        if (onSwipe != null) {
            onSwipe()
        } else {
            // When the theme is null, no background is drawn; the overlay is drawn above the
            // background only when hasOverlay is set.
            val theme = state.theme
            if (theme != null) {
                ThemeBackground(theme, Modifier.fillMaxSize())
                if (theme.hasOverlay) {
                    ThemeOverlay(theme.overlay)
                }
            }
        }
        // The clicks sit on the pager with no indication, and the shared interactionSource is what
        // feeds isPressed; beyondViewportPageCount 1 keeps one neighbouring page composed on each
        // side.
        VerticalPager(
            state = pagerState,
            modifier = Modifier
                .alpha(alphaAnimation.value)
                .fillMaxSize()
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = { onQuoteLongClick(pagerState, state, onFeedAction, tracker) },
                    onDoubleClick = { onQuoteDoubleClick(pagerState, state, tracker) },
                    onClick = { onQuoteClick(scope, pagerState, state, alphaAnimation, tracker, animationSpec) }
                ),
            beyondViewportPageCount = 1,
            flingBehavior = flingBehavior
        ) { page ->
            QuotesFeedPage(
                state,
                pagerState,
                onFeedAction,
                params,
                onPageChanged,
                pressScaleProvider,
                firstActionState,
                secondActionState,
                thirdActionState,
                fourthActionState,
                isPersonalized,
                onFlip,
                onSwipe,
                pendingEvent,
                currentItem,
                tracker,
                page
            )
        }
    }
}

private fun applyCardScale(
    scaleXAnimation: Animatable<Float, AnimationVector1D>,
    scaleYAnimation: Animatable<Float, AnimationVector1D>,
    scope: GraphicsLayerScope
) {
    // Same assignment as applyFeedScale: each axis takes its own animatable's current value.
    scope.scaleX = scaleXAnimation.value
    scope.scaleY = scaleYAnimation.value
}

/**
 * Underdamped (0.7) and softer (stiffness 200), so the value overshoots slightly and settles more
 * slowly than collapseSpec.
 */
private val expandSpec: SpringSpec<Float> = spring(
    dampingRatio = 0.7f,
    stiffness = 200f
)

private fun onHeightChanged(height: MutableFloatState, coordinates: LayoutCoordinates) {
    // Stores the measured height as a Float through setScrollOffset, the same conversion as
    // onPageHeightChanged.
    setScrollOffset(height, coordinates.size.height.toFloat())
}
