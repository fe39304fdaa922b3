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
import feed.FeedItem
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
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.velmerel.vocabulary.R
import dispatch.ActionScope
import events.FavoriteQuoteEvent
import events.OpenQuoteEvent
import events.ReportQuoteEvent
import events.SelectQuoteEvent
import events.ShareQuoteEvent
import events.VocabularyQuoteEvent
import app.screen.BaseActivity
import theme.ActionStyle
import theme.favoriteColorToken
import util.isLightColor
import utils.logDebug
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import app.actions.OpenQuote
import app.actions.ShowWordDetails
import com.velmerel.model.Quote
import app.navigation.Navigator
import com.velmerel.managers.Analytics
import com.velmerel.managers.UserPreferences
import com.velmerel.managers.WordInformationManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.LocalDensity
import animations.delayedAppearance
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
import quotes.QuotePageState
import themes.ThemeSource as Theme
import themes.quoteTextStyle
import themes.textColor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.alpha
import events.QuoteSource
import app.feed.FeedState
import tracking.FeedActionTracker
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.ui.res.stringResource
import app.ads.AdManager
import app.extensions.AdEvent
import app.extensions.isAd
import app.extensions.isPromo
import app.icons.ThemeTokens
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieDynamicProperties
import feed.QuoteFeedItem
import feed.QuotesQueue
import kotlinx.coroutines.CoroutineScope
import kotlin.random.Random

/**
 * isVocabularyLimited looks up "vocabulary" in this set; the set does not hold it, so that check
 * is always false.
 */
private val highlightCategories = setOf(
    "motivation",
    "iam",
    "biblewidgets"
)

/**
 * Alpha source handed to every page that is not current; the current page gets the caller's alpha
 * instead.
 */
private val alphaProvider: () -> Float = { getOne() }


/**
 * This set holds "vocabulary", so isVocabularyEnabled always returns true.
 */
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

/*
 * Gathers small helpers for a quote feed item: click handlers that turn a tap into one event on an
 * ActionScope, callbacks that record layout bounds in a QuoteBoundsRegistry, a pulse animation
 * spec, and icon composables for the favorite, more-info and share actions. EdgeToEdgeController
 * is the only public piece. It finds the hosting BaseActivity through the context chain and makes
 * both system bars transparent, with a light or dark style picked from a color. The helpers keep
 * no state; shared state lives in the scope and registry passed in.
 */

/**
 * Emits SelectQuoteEvent with its second argument set to true, which is the only difference from
 * addSaveClick.
 */
private fun addActionClick(scope: ActionScope, item: FeedItem) {
    scope.emit(SelectQuoteEvent(item, true))
}

private fun addSaveClick(scope: ActionScope, item: FeedItem) {
    scope.emit(SelectQuoteEvent(item))
}

private fun addItemClick(scope: ActionScope, item: FeedItem) {
    scope.emit(ShareQuoteEvent(item))
}

private fun addDetailsClick(scope: ActionScope, item: FeedItem) {
    scope.emit(FavoriteQuoteEvent(item))
}

private fun addReportClick(scope: ActionScope, item: FeedItem) {
    scope.emit(ReportQuoteEvent(item))
}

private fun openQuote(onEvent: (Any) -> Unit, item: FeedItem) {
    if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
        onEvent(VocabularyQuoteEvent(item))
    } else {
        onEvent(OpenQuoteEvent(item))
    }
}

/**
 * Bounds are stored under item.quote.id, so the registry entry follows the quote rather than the
 * FeedItem instance.
 */
private fun onItemPositioned(registry: QuoteBoundsRegistry, item: FeedItem, coordinates: LayoutCoordinates) {
    registry.updateItemBounds(item.quote.id, coordinates)
}

private fun onActionPositioned(registry: QuoteBoundsRegistry, item: FeedItem, coordinates: LayoutCoordinates) {
    registry.updateActionBounds(item.quote.id, coordinates)
}

/**
 * Holds at 0.2 for five seconds, rises linearly to 1.0 at 5500 ms, then falls back to 0.2 at 6000
 * ms. For example, at 5250 ms the value is 0.6.
 */
private fun favoritePulseKeyframes(): KeyframesSpec<Float> = keyframes {
    durationMillis = 6000
    0.2f at 0
    0.2f at 5000
    1.0f at 5500
    0.2f at 6000
}

@Composable
private fun FavoriteActionIcon(style: ActionStyle, context: Context, painter: Painter) {
    // The tint comes from a theme token picked by the style and resolved against the given
    // context.
    val tint = resolveColor(favoriteColorToken(style), context)
    Icon(
        painter = painter,
        contentDescription = "favorite",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

@Composable
private fun MoreInfoActionButton(onClick: () -> Unit, tint: Color) {
    // The 48 dp button gives a larger touch target around the 36 dp icon, and the test tag lets UI
    // tests find it.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag("main.action.more-info")
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_more),
            contentDescription = "Icon",
            modifier = Modifier.size(36.dp),
            tint = tint
        )
    }
}

@Composable
private fun MoreInfoIcon(tint: Color) {
    // Same drawable and size as MoreInfoActionButton, but with no click handling of its own.
    Icon(
        painter = painterResource(R.drawable.ic_more),
        contentDescription = "Icon",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

@Composable
private fun ShareActionButton(onClick: () -> Unit, tint: Color) {
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(48.dp)
            .testTag("main.action.share")
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_share),
            contentDescription = "Icon",
            modifier = Modifier.size(36.dp),
            tint = tint
        )
    }
}

/**
 * Must run in a composition whose context chain reaches a BaseActivity. Otherwise it throws once
 * the chain ends in a context that is not a wrapper.
 */
@Composable
fun EdgeToEdgeController(color: Color) {
    var context = LocalContext.current
    // Walk the wrapper chain up to the hosting activity.
    while (true) {
        if (context !is ContextWrapper) {
            throw IllegalStateException("No activity found")
        }
        if (context is BaseActivity) {
            val isLight = isLightColor(color.toArgb())
            // Keyed on isLight, so the style is rebuilt only when the color moves between light
            // and dark, not on every color change.
            val barStyle by remember(isLight) { derivedStateOf { systemBarStyle(isLight) } }
            // The same style goes to the status bar and the navigation bar. This call runs on each
            // recomposition.
            context.enableEdgeToEdge(barStyle, barStyle)
            break
        }
        context = context.baseContext
    }
}

/**
 * Both variants use a transparent color so content draws behind the bars, and each logs which one
 * was chosen.
 */
private fun systemBarStyle(isLight: Boolean): SystemBarStyle {
    if (!isLight) {
        logDebug("EdgeToEdgeController", "dark")
        return SystemBarStyle.dark(Color.Transparent.toArgb())
    }
    logDebug("EdgeToEdgeController", "light")
    return SystemBarStyle.light(Color.Transparent.toArgb(), Color.Transparent.toArgb())
}

/*
 * Builds the vertical favorite and collection action buttons for a quote, and animates the
 * favorite button when a reaction arrives. QuoteActions stacks the two icon buttons; the favorite
 * one is wrapped in FavoriteButtonReaction. That wrapper keeps three Animatables: the icon's
 * scale, the alpha of a radial glow behind it, and the progress of a particle burst. A
 * LaunchedEffect keyed on the reaction id drives all three, and graphicsLayer and Canvas blocks
 * read them. The remaining helpers send analytics events or navigate when a quote is tapped.
 */

/**
 * Always shows the favorite button; the collection button appears only when onCollectionClick is
 * non-null, so passing null hides it rather than disabling it.
 */
@Composable
fun QuoteActions(
    reaction: FavoriteReaction?,
    tint: Color,
    favoriteIcon: Painter,
    collectionIcon: Painter,
    onFavoriteClick: () -> Unit,
    onFavoritePositioned: ((LayoutCoordinates) -> Unit)?,
    onCollectionClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(verticalArrangement = Arrangement.spacedBy(reactionActionSpacing), modifier = modifier) {
        quoteActionFavorite(
            reaction = reaction,
            tint = tint,
            icon = favoriteIcon,
            onFavoriteClick = onFavoriteClick,
            onFavoritePositioned = onFavoritePositioned
        )
        if (onCollectionClick != null) {
            collectionAction(onClick = onCollectionClick, icon = collectionIcon, tint = tint)
        }
    }
}

@Composable
private fun quoteActionFavorite(
    reaction: FavoriteReaction?,
    tint: Color,
    icon: Painter,
    onFavoriteClick: () -> Unit,
    onFavoritePositioned: ((LayoutCoordinates) -> Unit)?
) {
    // The IconButton is the content of the reaction wrapper, so the wrapper's scale layer resizes
    // the whole 48.dp touch target along with its icon.
    FavoriteButtonReaction(
        reaction = reaction,
        tint = tint
    ) {
        IconButton(
            onClick = onFavoriteClick,
            modifier = Modifier
                .size(48.dp)
                .testTag("main.action.favorite")
                .onGloballyPositioned { onFavoritePositioned?.invoke(it) },
            content = {
                drawActionIcon(icon = icon, tint = tint)
            }
        )
    }
}

@Composable
fun collectionAction(
    onClick: () -> Unit,
    icon: Painter,
    tint: Color
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp).testTag("main.action.collection"),
        content = {
            drawActionIcon(icon = icon, tint = tint)
        }
    )
}

@Composable
fun FavoriteButtonReaction(
    reaction: FavoriteReaction?,
    tint: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Scale of the wrapped content: it rests at 1 and is pushed down to 0.8 when a reaction
    // starts, then animates back to 1.
    val bottomOffset = remember { Animatable(initialValue = 1f) }
    // Alpha of the glow circle: 1 means fully visible, and at rest it is 0.
    val displacement = remember { Animatable(initialValue = 0f) }
    // Progress of the particle burst from 0 to 1; finishParticles only ever moves it forward.
    val scale = remember { Animatable(initialValue = 0f) }
    // Offsets that particles fly along; while the list is empty the Canvas is not composed and
    // finishParticles returns at once.
    var sourcePositions by remember { mutableStateOf(emptyList<Offset>()) }
    val particlePainter = painterResource(R.drawable.ic_favorite_particle)
    // Keyed on the id, so each new reaction restarts the effect and cancels the coroutines of the
    // previous one; a null reaction has a null key.
    LaunchedEffect(key1 = reaction?.id) {
        // Runs the particle burst to its end and then removes the particles.
        suspend fun finishParticles() {
            if (sourcePositions.isEmpty()) {
                return
            }
            // Scales the remaining time by how far the burst still has to go: at a progress of 0.4
            // it runs (1 − 0.4) × 850 = 510 ms, and at 1 it runs 0 ms.
            val duration = ((1f - scale.value) * 850).toInt()
            scale.animateTo(1f, tween(durationMillis = duration, easing = LinearEasing))
            // Holds the last frame briefly before clearing the list, which removes the Canvas.
            delay(50L)
            sourcePositions = emptyList()
        }

        // Copied to a local so the smart cast to non-null works inside the branches.
        val currentReaction = reaction
        if (currentReaction == null) {
            // With no reaction, everything returns to rest: scale to 1, glow fades out over 200
            // ms, and any running burst completes.
            launch { bottomOffset.animateTo(1f, reactionFavoriteScaleAnimation) }
            launch { displacement.animateTo(0f, reactionAlphaState) }
            launch { finishParticles() }
        } else if (currentReaction.isFavorite) {
            // The snap is launched before the spring so the spring starts from 0.8; on a favorite
            // the icon bounces back with a high-stiffness, medium-bouncy spring.
            launch { bottomOffset.snapTo(0.8f) }
            launch { bottomOffset.animateTo(1f, reactionBounceSpring) }
            launch { displacement.snapTo(1f) }
            // The glow snaps fully on, then reactionCollapseSpec holds it for 400 ms before it fades
            // linearly over 800 ms.
            launch { displacement.animateTo(0f, reactionCollapseSpec) }
            launch { finishParticles() }
        } else {
            // An unfavorite also shrinks the icon to 0.8, but it eases back over 450 ms without a
            // bounce, and the glow only fades.
            launch { bottomOffset.snapTo(0.8f) }
            launch { bottomOffset.animateTo(1f, reactionFavoriteScaleAnimation) }
            launch { displacement.animateTo(0f, reactionAlphaState) }
            launch { finishParticles() }
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The glow is drawn only for a non-null reaction with a specified tint, because its
        // gradient stops are built from copies of that tint.
        if (reaction != null && tint != Color.Unspecified) {
            Box(
                modifier = Modifier
                    .size(reactionButtonPadding)
                    .graphicsLayer {
                        // Reading the Animatable inside the graphicsLayer block updates the layer
                        // on each frame without recomposing.
                        applyAlphaLayer(displacement)
                    }
                    .background(
                        brush = Brush.radialGradient(
                            0f to tint.copy(alpha = 0.55f),
                            0.5f to tint.copy(alpha = 0.45f),
                            1f to tint.copy(alpha = 0f)
                        ),
                        shape = CircleShape
                    )
            )
        }
        Box(
            modifier = Modifier
                .graphicsLayer {
                    applyScaleLayer(bottomOffset)
                }
        ) {
            content()
        }
        if (sourcePositions.isNotEmpty() && tint != Color.Unspecified) {
            // The Canvas fills this Box, so particle offsets are measured from its top-left
            // corner.
            Canvas(modifier = Modifier.matchParentSize()) {
                val progress = scale.value
                // Each particle moves along its offset as progress grows and fades out as it goes.
                // For example, at a progress of 0.5 an offset of (20, −10) is drawn at (10, −5)
                // with alpha 0.5.
                sourcePositions.forEach { position ->
                    translate(left = position.x * progress, top = position.y * progress) {
                        with(particlePainter) {
                            draw(
                                size = intrinsicSize,
                                alpha = 1f - progress,
                                colorFilter = ColorFilter.tint(tint)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun drawActionIcon(icon: Painter, tint: Color) {
    Icon(
        painter = icon,
        contentDescription = "Icon",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

private val reactionAlphaProvider: () -> Float = { 1f }

/**
 * Sets the layer alpha straight from the Animatable's current value.
 */
private fun GraphicsLayerScope.applyAlphaLayer(displacement: Animatable<Float, *>) {
    alpha = displacement.value
}

/**
 * Scales both axes equally about the layer's centre, which is the default pivot.
 */
private fun GraphicsLayerScope.applyScaleLayer(scale: Animatable<Float, *>) {
    scaleX = scale.value
    scaleY = scale.value
}

/**
 * Shows word details when the lookup of the quote's text reports it is available; otherwise it
 * navigates to OpenQuote for the quote, passing true.
 */
private fun handleQuoteClick(quote: Quote, onAction: (ShowWordDetails) -> Unit, navigator: Navigator) {
    if (listOf("vocabulary", "zalrovia").contains("vocabulary") && WordInformationManager.lookup(quote.text).isAvailable) {
        onAction(ShowWordDetails(quote))
    } else {
        navigator.navigate(OpenQuote(quote, true))
    }
}

private fun openFavoritesPaywall() {
    Analytics.track(Analytics.Events.favoritesPaywall())
}

private fun openCollectionPaywall() {
    Analytics.track(Analytics.Events.collectionPaywall())
}

/**
 * Records the time of this visit in milliseconds, as well as tracking the event.
 */
private fun openPremiumScreen() {
    Analytics.track(Analytics.Events.premiumScreen())
    UserPreferences.setLastPremiumScreenTime(System.currentTimeMillis())
}

private val highlightInitializer: Set<String> = setOf("motivation", "iam", "biblewidgets")

private val channelSpacing = 40.dp
/**
 * Vertical gap between the favorite and collection buttons.
 */
private val reactionActionSpacing = 40.dp
private val reactionActionButtonSize = 60.dp
private val reactionActionIconSize = 30.dp

/**
 * A quartic ease-in-out. Below 0.5 it is 8f⁴, so 0.25 gives 0.03125. From 0.5 up it is 1 − (2 −
 * 2f)⁴/2, so 0.75 gives 0.96875. Both halves give 0.5 at f = 0.5, so the curve has no jump.
 */
private val reactionEaseInOut = object : Easing {
    override fun transform(fraction: Float): Float = when {
        fraction < 0.5f -> (fraction * fraction * fraction * fraction) * 8.0f
        else -> 1.0f - (-2.0f * fraction + 2.0f).pow(4) / 2.0f
    }
}

/**
 * The 450 ms eased return of the icon scale, used when there is no reaction and on an unfavorite.
 */
private val reactionFavoriteScaleAnimation: AnimationSpec<Float> = tween(
    durationMillis = 450,
    delayMillis = 0,
    easing = reactionEaseInOut
)

/**
 * A quick 200 ms linear fade of the glow.
 */
private val reactionAlphaState: AnimationSpec<Float> = tween(
    durationMillis = 200,
    delayMillis = 0,
    easing = LinearEasing
)

/**
 * The delay keeps the glow fully visible for 400 ms after a favorite, before the linear fade
 * starts.
 */
private val reactionCollapseSpec: AnimationSpec<Float> = tween(
    durationMillis = 800,
    delayMillis = 400,
    easing = LinearEasing
)

private val reactionBounceSpring: AnimationSpec<Float> = spring(
    stiffness = Spring.StiffnessHigh,
    dampingRatio = Spring.DampingRatioMediumBouncy
)

/**
 * Diameter of the glow circle behind the favorite icon.
 */
private val reactionButtonPadding = 12.dp

/*
 * Builds the first-swipe welcome page for a quote and defines a private wrapper for its action
 * bar. firstSwipeQuotePage picks one of three layouts: a plain text column when isDark is set, the
 * theme's quote text when the theme has no gradient, or that text inside a themed background. Two
 * layout callbacks record the container and content heights. A keyed effect reads those heights to
 * slide and fade the content into place. A tinted, looping Lottie hint is drawn on top at the
 * bottom.
 */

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

/*
 * Shows a vertically paged quote feed that fades in while the feed state has quotes and fades out
 * when the list is empty. QuotesFeed remembers a tracker and passes everything to
 * buildQuotesFeedContent, which owns the pager state, the tap, long-press and double-tap handlers,
 * a press-scale animation and an alpha animation applied to the whole pager. Keyed effects react
 * to changes in the label, pending source event, current quote, current page and counter, and pass
 * the work to helper functions. Every page gets the same shared mutable states, so a page that
 * writes the pending event or current item re-triggers those effects.
 */

/**
 * Critically damped (ratio 1.0) with stiffness 400, so the value settles quickly without
 * overshoot.
 */
private val feedCollapseSpec: SpringSpec<Float> = spring(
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

/**
 * Copies the animatables' values as they are at the moment of the call, so a running animation is
 * sampled once per call.
 */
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
 * slowly than feedCollapseSpec.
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

/*
 * Renders each page of a vertical quote feed and wires its user actions to the view model. The
 * pager function inspects the item at a page index and chooses a native ad, an ad-free quote
 * fallback, a promo page or a regular quote page. When that page is the pager's current one, it
 * writes shared state as it composes: it clears the ad event, stores the current item and pushes
 * the item's appearance into the feed state. Small helpers turn a 0..1 fraction into fade and
 * scale values, store measured heights into float states, and send like, details or vocabulary
 * actions for the current page while skipping promos.
 */

/**
 * This is an animation spec, not a pager state; its keyframes come from offsetKeyframes applied to
 * the keyframes builder.
 */
val pagerState = keyframes<Float> { offsetKeyframes(this) }
/**
 * Both tweens use the default duration and easing.
 */
val offsetState = tween<Float>()
private val pagerAlphaState = tween<Float>()

/**
 * Counts every queued item, including ad and promo entries.
 */
private fun countQuotes(feed: QuotesQueue): Int {
    return feed.items.size
}

// Fades in over the first 15% and out over the last 30%.
private fun computeFadeAlpha(f: Float): Float {
    // Worked values: f = 0.075 gives 0.5 while fading in, f = 0.5 gives 1, and f = 0.85 gives 0.15
    // / 0.30 = 0.5 while fading out; maxOf keeps the value at 0 or above once f passes 1.
    return when {
        f < 0.15f -> (f / 0.15f)
        f > 0.70f -> maxOf(0f, ((1f - f) / 0.30f))
        else -> 1f
    }
}

/**
 * Stores the laid-out node's pixel height, not a scroll distance, into the offset state.
 */
private fun onPageScroll(pageOffset: MutableFloatState, it: LayoutCoordinates) {
    onPageOffset(pageOffset, it.size.height.toFloat())
}

/**
 * Does the same thing as onPageScroll: the measured height becomes the stored offset.
 */
private fun onPageMeasured(pageOffset: MutableFloatState, it: LayoutCoordinates) {
    onPageOffset(pageOffset, it.size.height.toFloat())
}

private fun currentFloat(value: Animatable<Float, AnimationVector1D>): Float = value.value

private fun computeScaleCurve(f: Float): Float {
    // The value rises linearly from 0 to 1.25 by f = 0.25, then falls to 0.75 at f = 1. For
    // example, f = 0.125 gives 0.625 and f = 0.625 gives 1.25 - 0.5 * 0.5 = 1.0.
    return if (f < 0.25f) 1.25f * (f / 0.25f) else 1.25f - (0.5f * ((f - 0.25f) / 0.75f))
}

private fun onPageOffset(state: MutableFloatState, offset: Float) {
    state.floatValue = offset
}

private fun sendLikeEvent(pager: PagerState, feed: QuotesQueue, viewModel: FeedViewModel) {
    // getOrNull turns a current page outside the queue into a no-op; promo items are never liked.
    val item = feed.items.getOrNull(pager.currentPage) ?: return
    if (!item.userQuote.isPromo()) {
        viewModel.onAction(FeedAction.Like(item, true))
    }
}

/**
 * nextFloat is in [0, 1), so the result is in [start, end). For example, start 2, end 6 and a draw
 * of 0.5 give 4.
 */
private fun lerpFloat(random: Random, start: Float, end: Float) = start + (random.nextFloat() * (end - start))

@Composable
private fun firstSwipeQuotePage(item: QuoteFeedItem, quote: Quote, theme: Theme, pageOffset: MutableFloatState) {
    // Each layout pass reports the text's height into pageOffset through onGloballyPositioned.
    QuoteText(
        quote,
        theme,
        Modifier.fillMaxWidth().onGloballyPositioned { onPageScroll(pageOffset, it) },
        item.subtitle,
    )
}

@Composable
private fun swipeQuoteContent(
    animation: LottieAnimationState,
    dynamicProperties: LottieDynamicProperties,
    color: Color,
    compositionResult: LottieCompositionResult,
) {
    Column(
        modifier = Modifier.padding(bottom = 64.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Progress is passed as a lambda, so Lottie reads it when it draws rather than fixing it
        // at composition.
        LottieAnimation(
            composition = readComposition(compositionResult),
            progress = { currentProgress(animation) },
            modifier = Modifier.size(120.dp),
            dynamicProperties = dynamicProperties,
        )
        Text(
            text = stringResource(R.string.swipe_hint),
            color = color,
            style = ThemeTokens.typography.caption,
        )
    }
}

private fun currentProgress(animation: LottieAnimationState): Float = readProgress(animation)

private fun readScrollOffset(state: MutableFloatState): Float = state.floatValue

/**
 * Always false, because highlightCategories lacks "vocabulary"; isVocabularyHighlighted returns
 * the same result.
 */
private fun isVocabularyLimited(): Boolean {
    return highlightCategories.contains("vocabulary")
}

fun isVocabularyHighlighted(): Boolean = isVocabularyLimited()

@Composable
fun rememberFeedState(): FeedState = remember { FeedState() }

private fun launchQuoteCoroutine(
    scope: CoroutineScope,
    pager: PagerState,
    feed: QuotesQueue,
    offset: Animatable<Float, AnimationVector1D>,
    viewModel: FeedViewModel,
    animationSpec: AnimationSpec<Float>,
) {
    // The call returns at once; the animation runs in the scope and stops if the scope is
    // cancelled.
    scope.launch {
        animateToNextQuote(pager, feed, offset, viewModel, animationSpec)
    }
}

private fun readBooleanState(state: State<Boolean>): Boolean {
    return state.value
}

private fun readQuoteState(state: MutableState<QuoteFeedItem>): QuoteFeedItem = state.value

private fun isVocabularyEnabled(): Boolean {
    return allCategories.contains("vocabulary")
}

/**
 * Composes the page at index page; feed.items[page] throws if the index is outside the queue.
 * Tooltips reach only the current page, and each item's callbacks capture that item, so actions
 * apply to the page they came from.
 */
@Composable
private fun PagerScope.quotesFeedPager(
    feed: QuotesQueue,
    pager: PagerState,
    onAction: (FeedAction) -> Unit,
    feedState: FeedState,
    quotePage: (@Composable (QuotePageModel) -> Unit)?,
    alpha: () -> Float,
    favoriteTooltip: FeedTooltip?,
    collectionTooltip: FeedTooltip?,
    moreInfoTooltip: FeedTooltip?,
    shareTooltip: FeedTooltip?,
    enabled: Boolean,
    promoPage: (@Composable (QuoteFeedItem) -> Unit)?,
    promoDismiss: (@Composable () -> Unit)?,
    adEvent: MutableState<AdEvent?>,
    currentItem: MutableState<QuoteFeedItem>,
    viewModel: FeedViewModel,
    page: Int,
) {
    val context = LocalContext.current
    val item = feed.items[page]
    // These state writes happen during composition and only for the current page, so the last page
    // composed as current decides the stored item.
    if (pager.currentPage == page) {
        setAdEvent(adEvent, null)
        setFeedState(currentItem, item)
    }
    if (item.userQuote.isAd()) {
        // remember(page) keeps one requested ad per page index; a null ad falls through to the
        // quote fallback.
        val ad = remember(page) { AdManager.getFeedAd(context) }
        if (ad != null) {
            NativeAdPage(
                ad,
                { onAdClicked(onAction, it) },
                { onAdLink(onAction, it) },
                { onAdStateChanged(pager, page, adEvent, it) },
            )
        } else {
            // No native ad available: show the quote without its ad marker
            val adFreeItem = item.copy(
                userQuote = item.userQuote.copy(quote = item.userQuote.quote.removePrefix("SHOW AD #")),
            )
            // This branch mirrors the regular-quote branch below, but it uses the item without its
            // ad marker and wires the onAdQuote callbacks.
            val isCurrent = pager.currentPage == page
            if (isCurrent) {
                // Only the current page updates the appearance, so neighbouring pages composed off
                // screen cannot override it.
                feedState.updateAppearance(adFreeItem.appearance)
            }
            // A caller-supplied quotePage replaces the default QuotePage completely, and it
            // receives everything through the page model.
            if (quotePage != null) {
                quotePage(
                    quotePageModel(
                        favoriteTooltip, collectionTooltip, moreInfoTooltip, shareTooltip, enabled, page, pager,
                        viewModel, onAction, feedState, adFreeItem, isCurrent,
                    ),
                )
            } else {
                var highlight = feedState.highlight
                // The highlight is kept only on the current page and only for its own quote. For
                // example, a highlight for quote id 7 is dropped on a page showing quote id 9.
                if (highlight == null || !isCurrent || highlight.quoteId != adFreeItem.userQuote.id) {
                    highlight = null
                }
                QuotePage(
                    adFreeItem,
                    Modifier.fillMaxSize(),
                    isCurrent,
                    enabled,
                    if (isCurrent) alpha else alphaProvider,
                    { onAdQuoteFavorite(viewModel, adFreeItem) },
                    { onAdQuoteCollection(viewModel, adFreeItem) },
                    { onAdQuoteMoreInfo(viewModel, adFreeItem) },
                    { onAdQuoteShare(viewModel, adFreeItem) },
                    { onAdQuoteTap(onAction, adFreeItem) },
                    if (page == pager.currentPage) favoriteTooltip else null,
                    if (page == pager.currentPage) collectionTooltip else null,
                    if (page == pager.currentPage) moreInfoTooltip else null,
                    if (page == pager.currentPage) shareTooltip else null,
                    highlight,
                    { onAdQuotePositioned(feedState, adFreeItem, it) },
                )
            }
        }
    } else if (item.userQuote.isPromo()) {
        // Promo pages skip appearance updates and highlights; the dismiss control is shown only
        // when promoDismiss is supplied.
        if (promoPage != null) {
            promoPage(item)
        } else {
            PromoQuotePage(item, showDismiss = promoDismiss != null)
        }
    } else {
        // A regular quote takes the same path as the ad-free fallback, with the original item and
        // the onQuote callbacks.
        val isCurrent = pager.currentPage == page
        if (isCurrent) {
            feedState.updateAppearance(item.appearance)
        }
        if (quotePage != null) {
            quotePage(
                quotePageModel(
                    favoriteTooltip, collectionTooltip, moreInfoTooltip, shareTooltip, enabled, page, pager,
                    viewModel, onAction, feedState, item, isCurrent,
                ),
            )
        } else {
            var highlight = feedState.highlight
            // The same highlight filter as the ad branch applies here: the current page only, and
            // a matching quote id only.
            if (highlight == null || !isCurrent || highlight.quoteId != item.userQuote.id) {
                highlight = null
            }
            QuotePage(
                item,
                Modifier.fillMaxSize(),
                isCurrent,
                enabled,
                if (isCurrent) alpha else alphaProvider,
                { onQuoteFavorite(viewModel, item) },
                { onQuoteCollection(viewModel, item) },
                { onQuoteMoreInfo(viewModel, item) },
                { onQuoteShare(viewModel, item) },
                { onQuoteTap(onAction, item) },
                if (page == pager.currentPage) favoriteTooltip else null,
                if (page == pager.currentPage) collectionTooltip else null,
                if (page == pager.currentPage) moreInfoTooltip else null,
                if (page == pager.currentPage) shareTooltip else null,
                highlight,
                { onQuotePositioned(feedState, item, it) },
            )
        }
    }
}

private fun readPageOffset(state: MutableFloatState): Float {
    return state.floatValue
}

private fun logFavoriteDialog() {
    Analytics.sendEvent("Feed Favorite Dialog")
}

private fun dispatchVocabularyAction(
    pager: PagerState,
    feed: QuotesQueue,
    onAction: (FeedAction) -> Unit,
    viewModel: FeedViewModel,
) {
    // The list check is always true, so the choice depends only on whether word information
    // exists. Vocabulary goes through the caller's onAction, and details go through the view
    // model.
    val item = feed.items.getOrNull(pager.currentPage) ?: return
    if (!item.userQuote.isPromo()) {
        if (listOf("vocabulary", "zalrovia").contains("vocabulary") &&
            WordInformationManager.findInfo(item.userQuote).isAvailable
        ) {
            onAction(FeedAction.OpenVocabulary(item))
        } else {
            viewModel.onAction(FeedAction.Details(item, true))
        }
    }
}

private fun setPageOffset(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun onAdClicked(onAction: (FeedAction) -> Unit, it: AdClickEvent) {
    // Only the click event's URL is forwarded.
    onAction(FeedAction.AdClicked(it.url))
}

private fun setFeedState(state: MutableState<QuoteFeedItem>, value: QuoteFeedItem) {
    state.value = value
}

private val pagerGapSize: Float = 12f
