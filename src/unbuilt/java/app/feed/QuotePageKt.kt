/*
 * Lays out a quote and its row of actions inside a SubcomposeLayout, placed according to a Pose.
 * The actions are always measured first, because their top edge sets the bottom of the area the
 * quote may use. When the pose has a quote bubble, the quote is measured at several candidate
 * scales, each in its own subcomposition slot, and the chosen one is placed rotated inside a
 * PoseBox. Otherwise the quote is measured once at the padded full width, then rotated and clamped
 * into the free region. A remembered map of overflow trackers per scale outlives measure passes,
 * and small helpers forward feed events to a callback or the FeedViewModel.
 */
package app.feed

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import data.FeedItem
import events.PageEvent
import geometry.PoseBox
import geometry.PoseGeometry
import geometry.ScaleSearch
import geometry.fitRotation
import geometry.rotatedSize
import java.util.HashMap
import kotlin.math.min
import kotlin.math.roundToInt
import pose.Pose
import pose.quoteBubbleOf
import viewmodel.FeedViewModel

private val highlightCategories = setOf(
    "motivation",
    "iam",
    "biblewidgets"
)

private val alphaProvider: () -> Float = { getOne() }

private val allCategories = setOf(
    "biblewidgets",
    "vocabulary",
    "zalrovia",
    "iam",
    "motivation",
    "facts"
)

private val gapSize = 40.dp

private val smallIconSize = 24.dp

private val actionSpacing = 88.dp

private val actionButtonSize = 88.dp

private val actionIconSize = 216.dp

/**
 * The first control point sits at the origin and the second at (0.58, 1), so the curve leaves the
 * start steeper than linear and flattens into the end.
 */
private val easeInOut = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)

/**
 * Of the springs below, this one has the lowest dampingRatio, so it overshoots the most.
 */
private val favoriteScaleAnimation: SpringSpec<Float> = spring(
    dampingRatio = 0.45f,
    stiffness = 816.0f
)

private val alphaState: SpringSpec<Float> = spring(
   dampingRatio = 0.62f,
   stiffness = 273.0f
)

private val collapseSpec: SpringSpec<Float> = spring(
    dampingRatio = 0.6f,
    stiffness = 632.0f
)

private val bounceSpring: SpringSpec<Float> = spring(
    dampingRatio = 0.72f,
    stiffness = 386.0f
)

private val buttonPadding = 44.dp

/**
 * Measures and places everything in a single SubcomposeLayout pass, delegating to
 * measurePosedLayout.
 */
@Composable
fun PosedFeedLayout(
    pose: Pose,
    scale: Float?,
    topInset: Dp,
    bottomInset: Dp,
    actionsFollowQuote: Boolean,
    modifier: Modifier = Modifier,
    quote: @Composable () -> Unit,
    actions: @Composable () -> Unit,
) {
    // Overflow trackers per tried quote scale, kept across measure passes
    val quoteCache = remember { HashMap<Float, QuoteOverflowState>() }
    SubcomposeLayout(modifier = modifier) { constraints ->
        measurePosedLayout(pose, bottomInset, actionsFollowQuote, scale, topInset, actions, quoteCache, quote, constraints)
    }
}

/**
 * Sends AdClicked with a fixed label and does not use the string argument.
 */
private fun onNativeAdClick(onEvent: (FeedEvent) -> Unit, it: String) {
    onEvent(FeedEvent.AdClicked("Ad Native Main"))
}

private fun SubcomposeMeasureScope.measurePosedLayout(
    pose: Pose,
    bottomInset: Dp,
    actionsFollowQuote: Boolean,
    scale: Float?,
    topInset: Dp,
    actions: @Composable () -> Unit,
    quoteCache: HashMap<Float, QuoteOverflowState>,
    quote: @Composable () -> Unit,
    constraints: Constraints,
): MeasureResult {
    // An unbounded side falls back to its minimum, because the maximum would be
    // Constraints.Infinity.
    val layoutWidth = if (constraints.hasBoundedWidth) constraints.maxWidth else constraints.minWidth
    val layoutHeight = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.minHeight
    val bubble = quoteBubbleOf(pose)
    // With no bubble, bubbleSize stays null and the fitted path at the end of this method is used.
    val bubbleSize = if (bubble != null) {
        PoseGeometry.bubbleSize(bubble, scale, layoutWidth, layoutHeight)
    } else {
        null
    }
    // In the bubble path the actions get unbounded width, so a wide row is not squeezed; actionsX
    // later clamps it into the layout.
    val actionsPlaceable = subcompose("actions") { ActionsSlot(actions) }.single()
        .measure(Constraints(maxWidth = if (bubbleSize != null) Int.MAX_VALUE else layoutWidth, maxHeight = layoutHeight))
    val heightPx = layoutHeight.toFloat()
    // For example, a height of 2000 px, a bottom inset of 100 px and actions 200 px tall put the
    // actions' top at 1700.
    val actionsTop = heightPx - bottomInset.toPx() - actionsPlaceable.height
    val gap = gapSize.toPx()
    val inset = 2.0f.dp.toPx()
    // With actions following the quote, the quote must leave room for the gap above them
    val quoteBottom = if (actionsFollowQuote) {
        actionsTop - gap + inset
    } else {
        actionsTop
    }
    val widthPx = layoutWidth.toFloat()
    // The pose's quote area is cut to the layout width and to the band between the top inset and
    // quoteBottom.
    val region = PoseGeometry.quoteArea(scale, widthPx, heightPx).bounded(0.0f, topInset.toPx(), widthPx, quoteBottom)
    if (bubbleSize != null) {
        // Kept at 1 or more so the fixed-width constraints passed to measureQuoteAt stay positive.
        val quoteWidth = bubbleSize.first.roundToInt().coerceAtLeast(1)
        val maxQuoteHeight = bubbleSize.second
        // Holds placeables for this pass only, so a scale probed during the search and asked for
        // again afterwards is not subcomposed and measured a second time.
        val placeables = HashMap<Float, Placeable>()
        val quotePlaceable = measureQuoteAt(
            placeables, quoteCache, quoteWidth, quote,
            ScaleSearch.largestFitting { candidate ->
                fitsQuote(maxQuoteHeight, quoteCache, placeables, quoteWidth, quote, candidate)
            }
        )
        // A null box ends measurement with an IllegalStateException.
        val box = PoseGeometry.placeQuoteBox(pose, scale, widthPx, heightPx, quotePlaceable.height.toFloat(), region, inset)
            ?: throw IllegalStateException("pose has a box")
        // These bounds are for a rectangle centered on the origin, so adding them to the box
        // center gives the rotated quote's real extent on screen.
        val rotatedBounds = PoseGeometry.rotatedBounds(
            -quotePlaceable.width / 2.0f,
            -quotePlaceable.height / 2.0f,
            quotePlaceable.width / 2.0f,
            quotePlaceable.height / 2.0f,
            box.rotation
        )
        // For example, centerY 800, a rotated bottom of 150 and a 24 px icon gap give 974, which
        // is below 1700, so 974 is used.
        val actionsY = if (actionsFollowQuote) {
            min(box.centerY + rotatedBounds.bottom + smallIconSize.toPx(), actionsTop)
        } else {
            actionsTop
        }
        // The actions are centered under the box and clamped to [0, layoutWidth - actionsWidth].
        // If the actions are wider than the layout, the upper bound is floored at 0, which keeps
        // coerceIn from getting a maximum below its minimum.
        val actionsX = (box.centerX - actionsPlaceable.width / 2.0f)
            .coerceIn(0.0f, (layoutWidth - actionsPlaceable.width).coerceAtLeast(0).toFloat())
        return layout(layoutWidth, layoutHeight) {
            placeOnPose(quotePlaceable, box, actionsPlaceable, actionsX, actionsY)
        }
    }
    // Fitted path: the quote takes the full width minus padding on both sides, and a negative
    // result becomes 0.
    val quoteWidth = (layoutWidth - quoteHorizontalPadding.roundToPx() * 2).coerceAtLeast(0)
    val quotePlaceable = subcompose("quote") { QuoteSlot(quote) }.single()
        .measure(Constraints(minWidth = quoteWidth, maxWidth = quoteWidth, maxHeight = layoutHeight))
    val anchor = PoseGeometry.quoteAnchor(pose, scale, widthPx, heightPx)
    // The rotation is chosen against the vertical room between the top inset and quoteBottom.
    val rotation = fitRotation(quotePlaceable.width, quotePlaceable.height, anchor.angle, widthPx, quoteBottom - topInset.toPx(), inset)
    val (rotatedWidth, rotatedHeight) = rotatedSize(quotePlaceable.width, quotePlaceable.height, rotation)
    // Anchor fractions become pixels, for example 0.5 of 1080 gives 540, and the rotated size is
    // then kept inside the region.
    val (centerX, centerY) = PoseGeometry.clampCenter(
        anchor.fractionX * widthPx,
        anchor.fractionY * heightPx,
        rotatedWidth,
        rotatedHeight,
        region.left,
        region.top,
        region.right,
        region.bottom,
        inset
    )
    // The actions follow gap below the rotated quote's lower half but never drop below actionsTop.
    val actionsY = if (actionsFollowQuote) min(centerY + rotatedHeight / 2.0f + gap, actionsTop) else actionsTop
    return layout(layoutWidth, layoutHeight) {
        placeFitted(quotePlaceable, centerX, centerY, actionsPlaceable, layoutWidth, actionsY, rotation)
    }
}

/**
 * Events from pages other than the pager's current page are dropped.
 */
private fun onPageEvent(pagerState: PagerState, page: Int, state: MutableState<PageEvent?>, it: PageEvent) {
    if (pagerState.currentPage == page) {
        setFeedState(state, it)
    }
}

@Composable
private fun ActionsSlot(content: @Composable () -> Unit) {
    content()
}

private fun onActionFavorite(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Favorite(item))
}

// A scale fits when its measured quote is short enough and the text reported no overflow
private fun SubcomposeMeasureScope.fitsQuote(
    maxHeight: Float,
    quoteCache: HashMap<Float, QuoteOverflowState>,
    placeables: HashMap<Float, Placeable>,
    maxWidth: Int,
    quote: @Composable () -> Unit,
    scale: Float,
): Boolean {
    if (measureQuoteAt(placeables, quoteCache, maxWidth, quote, scale).height <= maxHeight) {
        // The tracker is read after the measure call, so it is the one measureQuoteAt created or
        // reused for this same scale.
        val state = quoteCache[scale]
        if (state == null || !state.hasOverflow) {
            return true
        }
    }
    return false
}

private fun onActionShare(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Share(item))
}

private fun Placeable.PlacementScope.placeOnPose(
    quote: Placeable,
    box: PoseBox,
    actions: Placeable,
    actionsX: Float,
    actionsY: Float,
) {
    // Positions the top-left corner so that the quote's center lands on the box center. The
    // layer's rotationZ then turns the quote around that center.
    quote.placeWithLayer(
        (box.centerX - quote.width / 2.0f).roundToInt(),
        (box.centerY - quote.height / 2.0f).roundToInt()
    ) {
        applyBoxRotation(box)
    }
    actions.place(actionsX.roundToInt(), actionsY.roundToInt())
}

private fun onActionCollect(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Collect(item))
}

private fun GraphicsLayerScope.applyBoxRotation(box: PoseBox) {
    rotationZ = box.rotation
}

private fun onActionCopy(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Copy(item))
}

@Composable
private fun QuoteSlot(titleText: @Composable () -> Unit) {
    titleText()
}

private fun onOpenItem(onEvent: (FeedEvent) -> Unit, item: FeedItem) {
    if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
        onEvent(FeedEvent.Practice(item))
    } else {
        onEvent(FeedEvent.Read(item))
    }
}

private fun Placeable.PlacementScope.placeFitted(
    quote: Placeable,
    centerX: Float,
    centerY: Float,
    actions: Placeable,
    layoutWidth: Int,
    actionsY: Float,
    rotation: Float,
) {
    quote.placeWithLayer(
        (centerX - quote.width / 2.0f).roundToInt(),
        (centerY - quote.height / 2.0f).roundToInt()
    ) {
        applyRotation(rotation)
    }
    // The actions are centered on the layout width, independent of the quote's horizontal
    // position.
    actions.place((layoutWidth - actions.width) / 2, actionsY.roundToInt())
}

private fun registerQuoteBounds(registry: QuoteBoundsRegistry, item: FeedItem, coordinates: LayoutCoordinates) {
    registry.register(item.quote.id, coordinates)
}

private fun GraphicsLayerScope.applyRotation(rotation: Float) {
    rotationZ = rotation
}

private fun onBarFavorite(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Favorite(item))
}

// Measures the quote at the given scale once per pass, reusing one overflow tracker per scale
private fun SubcomposeMeasureScope.measureQuoteAt(
    placeables: HashMap<Float, Placeable>,
    quoteCache: HashMap<Float, QuoteOverflowState>,
    maxWidth: Int,
    quote: @Composable () -> Unit,
    scale: Float,
): Placeable {
    // The Float scale serves both as the key of the per-pass map and as the subcompose slot id, so
    // every candidate scale gets its own composition.
    return placeables.getOrPut(scale) {
        // The tracker is remembered across passes through quoteCache, so a scale reuses the same
        // QuoteOverflowState on every pass.
        val state = quoteCache.getOrPut(scale) { QuoteOverflowState() }
        subcompose(scale) { QuoteAtScale(scale, state, quote) }.single()
            .measure(Constraints(minWidth = maxWidth, maxWidth = maxWidth))
    }
}

private fun onBarShare(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Share(item))
}

@Composable
private fun QuoteAtScale(scale: Float, overflowState: QuoteOverflowState, quote: @Composable () -> Unit) {
    // propagateMinConstraints passes the fixed minimum width on to the quote content.
    Box(modifier = Modifier, contentAlignment = Alignment.Center, propagateMinConstraints = true) {
        // The scale and the overflow tracker reach the quote content through composition locals
        // instead of parameters.
        CompositionLocalProvider(
            LocalQuoteScale provides scale,
            LocalQuoteOverflowState provides overflowState
        ) {
            renderContentSlot(quote)
        }
    }
}

private fun onBarCollect(viewModel: FeedViewModel, item: FeedItem) {
    viewModel.onEvent(FeedEvent.Collect(item))
}
