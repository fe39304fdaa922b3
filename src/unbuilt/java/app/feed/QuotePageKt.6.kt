/*
 * Renders each page of a vertical quote feed and wires its user actions to the view model. The
 * pager function inspects the item at a page index and chooses a native ad, an ad-free quote
 * fallback, a promo page or a regular quote page. When that page is the pager's current one, it
 * writes shared state as it composes: it clears the ad event, stores the current item and pushes
 * the item's appearance into the feed state. Small helpers turn a 0..1 fraction into fade and
 * scale values, store measured heights into float states, and send like, details or vocabulary
 * actions for the current page while skipping promos.
 */
package app.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import app.ads.AdManager
import app.extensions.AdEvent
import app.extensions.isAd
import app.extensions.isPromo
import app.theme.Theme
import app.icons.ThemeTokens
import app.viewmodels.FeedViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.velmerel.managers.Analytics
import com.velmerel.managers.WordInformationManager
import com.velmerel.model.Quote
import feed.QuoteFeedItem
import feed.QuotesQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.random.Random

/**
 * isVocabularyLimited looks up "vocabulary" in this set; the set does not hold it, so that check
 * is always false.
 */
private val highlightCategories = setOf("motivation", "iam", "biblewidgets")
/**
 * Alpha source handed to every page that is not current; the current page gets the caller's alpha
 * instead.
 */
private val alphaProvider: () -> Float = { getOne() }

/**
 * This set holds "vocabulary", so isVocabularyEnabled always returns true.
 */
private val allCategories = setOf("biblewidgets", "vocabulary", "zalrovia", "iam", "motivation", "facts")
/**
 * This is an animation spec, not a pager state; its keyframes come from offsetKeyframes applied to
 * the keyframes builder.
 */
val pagerState = keyframes<Float> { offsetKeyframes(this) }
/**
 * Both tweens use the default duration and easing.
 */
val offsetState = tween<Float>()
private val alphaState = tween<Float>()

/**
 * Counts every queued item, including ad and promo entries.
 */
private fun countQuotes(feed: QuotesQueue): Int {
    return feed.items.size
}

/**
 * Copies the animatables' values as they are at the moment of the call, so a running animation is
 * sampled once per call.
 */
private fun applyCardScale(
    scaleX: Animatable<Float, AnimationVector1D>,
    scaleY: Animatable<Float, AnimationVector1D>,
    graphicsLayer: GraphicsLayerScope,
) {
    graphicsLayer.scaleX = scaleX.value
    graphicsLayer.scaleY = scaleY.value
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

private val gapSize: Float = 12f
