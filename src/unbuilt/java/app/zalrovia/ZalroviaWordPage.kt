/*
 * Renders one vocabulary-word page. ZalroviaWordPage turns the page state into a Quote and then a
 * ZalroviaWordCard, fits the card between the system bars and the app's top and bottom bars, and can
 * bob it upward as a swipe hint. ZalroviaWordCardView stacks a header, the auto-shrinking word, a
 * subtitle, the definition and a collapsible example in a scroll area, then adds the action row
 * from ZalroviaWordActions. The favorite and collection flags drive three animations: the icon bounce
 * in CardAction, the card pulse and the corner stains. Each remembers its previous flag so it
 * animates only on a false-to-true change, and the reduce-motion setting turns every animation
 * into a snap or no transition.
 */
package app.zalrovia

import accessibility.isReduceMotionEnabled
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.managers.toQuote
import com.velmerel.model.Quote
import components.BottomBarHeight
import app.theme.RaisedPillButton
import components.SwipeHint
import components.SystemBarsColor
import components.TourStop
import components.TourTarget
import components.raisedSurface
import dimens.TabletDimens
import pages.QuotePageState
import com.velmerel.vocabulary.R
import settings.fontScaleOf
import theme.AppTheme
import theme.PillTone
import theme.isWide
import theme.pillColors
import util.drawableIdByName
import java.util.Locale

private val CardCornerRadius = 32.dp
private val CardPadding = 22.dp
private val CardDepth = 7.dp
private val ActionRowHeight = 48.dp
private val ExampleCornerRadius = 18.dp
private val PillCornerRadius = 20.dp
private val PillDepth = 4.dp
/**
 * Includes PillDepth so the raised listen pill, which is sized to exactly this height, fits inside
 * the header row that uses the same value as its minimum height.
 */
private val HeaderHeight = 40.dp + PillDepth
private val ChipHeight = 30.dp
private val PagePadding = 20.dp
/**
 * Full radius of the stain when its spread reaches 1; at a spread of 0.5 the circle is 95dp.
 */
private val StainRadius = 190.dp
private val StainInset = 4.dp
/**
 * Caps the action row at this width per visible action, so three actions get at most 300dp and
 * four get at most 400dp, however wide the card is.
 */
private val ActionSlotWidth = 100.dp

// Bolds every occurrence of the word inside the example sentence.
private fun highlightWord(text: String, word: String, style: SpanStyle): AnnotatedString = buildAnnotatedString {
    // The whole sentence is appended first and matches are only styled, so the text is unchanged
    // when the word is not found.
    append(text)
    for (range in wordRanges(text, word)) {
        // Each range is treated as inclusive, so last + 1 gives the exclusive end that addStyle
        // expects.
        addStyle(style, range.first, range.last + 1)
    }
}

// Scales the card up briefly when it is newly added to favorites or to a collection.
private fun Modifier.reactionPulse(isFavorite: Boolean, isInCollection: Boolean): Modifier = composed {
    val scale = remember { Animatable(1f) }
    // Both previous flags start at the current values, so a card that first appears already
    // favorited does not pulse.
    var wasFavorite by remember { mutableStateOf(isFavorite) }
    var wasInCollection by remember { mutableStateOf(isInCollection) }
    val reduceMotion = isReduceMotionEnabled()
    LaunchedEffect(isFavorite, isInCollection) {
        // True only when one of the flags turns from false to true; un-favoriting or removing from
        // the collection never pulses.
        val added = (isFavorite && !wasFavorite) || (isInCollection && !wasInCollection)
        // The previous flags are updated before the animation suspends, so a key change that
        // restarts this effect compares against the latest values.
        wasFavorite = isFavorite
        wasInCollection = isInCollection
        if (added && !reduceMotion) {
            // Grows by 3 percent over 140ms, then an underdamped spring brings it back to 1 with a
            // slight wobble.
            scale.animateTo(1.03f, tween(140))
            scale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
        }
    }
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
        // With the origin at bottom center, the card grows upward and sideways while its bottom
        // edge stays in place.
        transformOrigin = TransformOrigin(0.5f, 1f)
    }
}

// Paints a radial color stain from the bottom end corner, clipped to the card's rounded shape.
private fun Modifier.reactionStain(active: Boolean, color: Color): Modifier = composed {
    val reduceMotion = isReduceMotionEnabled()
    // Both values start at the current state, so a card composed while already active shows the
    // full stain without playing the grow animation.
    val spread = remember { Animatable(if (active) 1f else 0f) }
    val alpha = remember { Animatable(if (active) 1f else 0f) }
    // reduceMotion is a key so that changing the setting restarts the effect and snaps to the
    // current state.
    LaunchedEffect(active, reduceMotion) {
        val target = if (active) 1f else 0f
        if (reduceMotion) {
            spread.snapTo(target)
            alpha.snapTo(target)
            return@LaunchedEffect
        }
        if (active) {
            // A stain that is already fully shown, such as on first composition, is kept as it is.
            if (spread.value == 1f && alpha.value == 1f) return@LaunchedEffect
            // Otherwise each activation restarts from a zero radius at full opacity, then the
            // circle grows for 450ms.
            spread.snapTo(0f)
            alpha.snapTo(1f)
            spread.animateTo(1f, tween(450))
        } else {
            // Turning off fades the stain at its current size over 250ms, then resets the spread
            // so the next activation grows from zero again.
            alpha.animateTo(0f, tween(250))
            spread.snapTo(0f)
        }
    }
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
    drawBehind {
        val stainAlpha = alpha.value
        val radius = StainRadius.toPx() * spread.value
        // Draws nothing while the stain is fully faded or has no radius, which skips building the
        // clip path for inactive cards.
        if (stainAlpha <= 0f || radius <= 0f) return@drawBehind
        // The clip is inset by 4dp and keeps the card's corner radius, so the stain stays inside
        // the rounded card edge.
        val inset = StainInset.toPx()
        val corner = CardCornerRadius.toPx()
        val clip = Path()
        clip.addRoundRect(
            RoundRect(
                Rect(inset, inset, size.width - inset, size.height - inset),
                CornerRadius(corner, corner)
            )
        )
        // The bottom-end corner is the right edge in left-to-right layouts and the left edge in
        // right-to-left layouts.
        val center = Offset(if (isRtl) 0f else size.width, size.height)
        clipPath(clip) {
            // The gradient runs from 26 percent color at the corner to 8 percent halfway out and
            // transparent at the radius, and the whole stain is then scaled by the fading alpha.
            drawCircle(
                brush = Brush.radialGradient(
                    0f to color.copy(alpha = 0.26f),
                    0.5f to color.copy(alpha = 0.08f),
                    1f to Color.Transparent,
                    center = center,
                    radius = radius
                ),
                radius = radius,
                center = center,
                alpha = stainAlpha
            )
        }
    }
}

// Moves the content down by up to [offset], never past the available height.
private fun Modifier.topOffset(offset: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints.copy(minHeight = 0))
    // The space left below the child is the room the shift may use; with no height bound any
    // offset fits.
    val available = if (constraints.hasBoundedHeight) constraints.maxHeight - placeable.height else Int.MAX_VALUE
    // For example, with a 100px offset, a 800px maximum and a 750px child, the shift is 50px; a
    // child taller than the maximum makes available negative, so the shift becomes 0.
    val shift = offset.roundToPx().coerceAtMost(available).coerceAtLeast(0)
    // The reported height includes the shift, so the parent reserves room for the gap above the
    // content.
    layout(placeable.width, placeable.height + shift) {
        placeable.place(0, shift)
    }
}

/**
 * Icon button with a fixed 48dp touch target and a 36dp icon; the icon bounces when active turns
 * from false to true.
 */
@Composable
private fun CardAction(
    painter: Painter,
    tint: Color,
    testTag: String,
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    active: Boolean = false,
    selected: Boolean? = null
) {
    val scale = remember { Animatable(1f) }
    var wasActive by remember { mutableStateOf(active) }
    val reduceMotion = isReduceMotionEnabled()
    LaunchedEffect(active) {
        // Turning off, an initial composition that is already active, and reduced motion all skip
        // the bounce and only record the current state.
        if (!active || wasActive || reduceMotion) {
            wasActive = active
            return@LaunchedEffect
        }
        // The icon swells to 128 percent, dips to 94 percent and then springs back to normal size,
        // over about 280ms plus the spring.
        scale.animateTo(1.28f, tween(140))
        scale.animateTo(0.94f, tween(140))
        scale.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 1500f))
        // If active changes during the bounce, the effect is cancelled before this line, and the
        // restarted effect records the new state instead.
        wasActive = active
    }
    // The selected state is only exposed to accessibility when a value is passed, so actions
    // without a selected state, such as share, report none.
    val selectionModifier = if (selected != null) {
        Modifier.semantics { this.selected = selected }
    } else {
        Modifier
    }
    IconButton(
        onClick = onClick,
        modifier = modifier.size(48.dp).testTag(testTag).then(selectionModifier)
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier
                .size(36.dp)
                .graphicsLayer {
                    scaleX = scale.value
                    scaleY = scale.value
                },
            tint = tint
        )
    }
}

// Shrinks the font step by step until the word fits, and draws only once it does.
@Composable
private fun FittedWord(text: String, style: TextStyle, modifier: Modifier = Modifier) {
    // The scale and the draw flag are keyed on text and style, so a new word starts again at full
    // size and hidden.
    var scale by remember(text, style) { mutableFloatStateOf(1f) }
    var readyToDraw by remember(text, style) { mutableStateOf(false) }
    val fittedStyle = style.copy(fontSize = style.fontSize * scale)
    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // The text stays invisible while the font is still shrinking, so an overflowing first
            // layout is never shown.
            if (readyToDraw) drawContent()
        },
        overflow = TextOverflow.Clip,
        maxLines = 2,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && scale > 0.5f) {
                scale = (scale - 0.1f).coerceAtLeast(0.5f)
            } else {
                // At the 0.5 floor the text is drawn even if it still overflows, and it is clipped
                // to two lines.
                readyToDraw = true
            }
        },
        style = fittedStyle
    )
}

/**
 * Resolves a drawable by its resource name and uses the fallback id when the lookup returns 0; the
 * lookup is cached per name.
 */
@Composable
fun toonPainter(name: String, fallback: Int): Painter {
    val context = LocalContext.current
    val resId = remember(name) {
        drawableIdByName(context, name).takeIf { it != 0 } ?: fallback
    }
    return painterResource(resId)
}

/**
 * Rounded example box with the card's word in extra bold inside the sentence, and an optional
 * italic translation with the matching meaning in bold.
 */
@Composable
private fun ZalroviaCardExample(
    example: String,
    word: String,
    translation: String?,
    meaning: String,
    fontSize: Float,
    backgroundColor: Color
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    Column(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(ExampleCornerRadius))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Cached on example and word so the sentence is not searched again on every recomposition.
        val highlighted = remember(example, word) {
            highlightWord(example, word, SpanStyle(fontWeight = FontWeight.ExtraBold))
        }
        Text(
            text = highlighted,
            color = colors.ink,
            overflow = TextOverflow.Ellipsis,
            maxLines = 4,
            style = typography.caption.copy(fontSize = (0.38f * fontSize).sp)
        )
        if (translation != null) {
            val translated = remember(meaning, translation) {
                buildAnnotatedString {
                    append(translation)
                    // A null range means the meaning was not found in the translation, and the
                    // translation is then shown without bold text.
                    val range = meaningRange(meaning, translation)
                    if (range != null) {
                        addStyle(SpanStyle(fontWeight = FontWeight.Bold), range.first, range.last + 1)
                    }
                }
            }
            Text(
                text = translated,
                modifier = Modifier.testTag("main.text.example-translation"),
                color = colors.ink,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = typography.caption.copy(
                    fontSize = (0.35f * fontSize).sp,
                    fontWeight = FontWeight.Light,
                    fontStyle = FontStyle.Italic
                )
            )
        }
    }
}

@Composable
private fun ZalroviaLanguageChip(languageCode: String) {
    val colors = AppTheme.colors
    val background = colors.chipBackground
    val textColor = colors.chipContent
    val locale = LocalConfiguration.current.locales[0]
    // For example, the code "es" gives "Spanish" in an English locale, and for a French locale the
    // lowercase "espagnol" becomes "Espagnol" through the titlecase step.
    val label = remember(languageCode, locale) {
        Locale.forLanguageTag(languageCode)
            .getDisplayLanguage(locale)
            .replaceFirstChar { it.titlecase(locale) }
    }
    Box(
        modifier = Modifier
            .height(ChipHeight)
            .background(background, CircleShape)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = textColor,
            maxLines = 1,
            style = AppTheme.typography.label
        )
    }
}

@Composable
private fun ZalroviaListenPill(contentDescription: String, onClick: () -> Unit) {
    val pill = AppTheme.colors.pillColors(PillTone.Mint)
    RaisedPillButton(
        onClick = onClick,
        modifier = Modifier.size(46.dp, HeaderHeight),
        colors = pill,
        shape = RoundedCornerShape(PillCornerRadius),
        depth = PillDepth
    ) {
        Icon(
            painter = toonPainter("ic_toon_speaker_high", R.drawable.ic_speaker_high),
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = pill.content
        )
    }
}

@Composable
fun ZalroviaWordActions(
    isFavorite: Boolean,
    isInCollection: Boolean,
    onShareClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onCollectionClick: () -> Unit,
    modifier: Modifier = Modifier,
    onFavoritePositioned: (LayoutCoordinates) -> Unit = {},
    onCollectionPositioned: (LayoutCoordinates) -> Unit = {},
    shareTourStop: TourStop? = null,
    favoriteTourStop: TourStop? = null,
    collectionTourStop: TourStop? = null,
    showCollection: Boolean = false,
    moreInfo: ZalroviaMoreInfo? = null
) {
    val colors = AppTheme.colors
    // Share and favorite always count, so with more-info and collection shown the count is 4 and
    // the row is at most 400dp wide.
    val actionCount = (if (moreInfo != null) 1 else 0) + 2 + (if (showCollection) 1 else 0)
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Every slot has the same weight, so the icons are spread evenly across the capped width,
        // and the outer Box centers the row on wider cards.
        Row(
            modifier = Modifier
                .widthIn(max = ActionSlotWidth * actionCount)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (moreInfo != null) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    TourTarget(
                        stop = moreInfo.tourStop,
                        content = {
                            val icon = if (moreInfo.isExpanded) {
                                toonPainter("ic_toon_info_fill", R.drawable.ic_info)
                            } else {
                                toonPainter("ic_toon_info_bold", R.drawable.ic_info)
                            }
                            CardAction(
                                painter = icon,
                                tint = colors.infoAccent,
                                testTag = "main.action.more-info",
                                onClick = moreInfo.onClick,
                                contentDescription = stringResource(R.string.more_info),
                                selected = moreInfo.isExpanded
                            )
                        },
                        spot = ZalroviaTourSpots.moreInfo
                    )
                }
            }
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                TourTarget(
                    stop = shareTourStop,
                    content = {
                        CardAction(
                            painter = toonPainter("ic_toon_export_bold", R.drawable.ic_export),
                            tint = colors.shareAccent,
                            testTag = "main.action.share",
                            onClick = onShareClick,
                            contentDescription = stringResource(R.string.share)
                        )
                    },
                    spot = ZalroviaTourSpots.share
                )
            }
            Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                TourTarget(
                    stop = favoriteTourStop,
                    content = {
                        val icon = if (isFavorite) {
                            toonPainter("ic_toon_heart_fill", R.drawable.ic_heart_fill)
                        } else {
                            toonPainter("ic_toon_heart_bold", R.drawable.ic_heart)
                        }
                        CardAction(
                            painter = icon,
                            tint = colors.favoriteAccent,
                            testTag = "main.action.favorite",
                            onClick = onFavoriteClick,
                            contentDescription = stringResource(R.string.favorite),
                            modifier = Modifier.onGloballyPositioned(onFavoritePositioned),
                            active = isFavorite,
                            selected = isFavorite
                        )
                    },
                    spot = ZalroviaTourSpots.favorite
                )
            }
            if (showCollection) {
                Box(Modifier.weight(1f), contentAlignment = Alignment.Center) {
                    TourTarget(
                        stop = collectionTourStop,
                        content = {
                            val icon = if (isInCollection) {
                                toonPainter("ic_toon_bookmark_simple_fill", R.drawable.ic_bookmark_fill)
                            } else {
                                toonPainter("ic_toon_bookmark_simple_bold", R.drawable.ic_bookmark)
                            }
                            CardAction(
                                painter = icon,
                                tint = colors.collectionAccent,
                                testTag = "main.action.collection",
                                onClick = onCollectionClick,
                                contentDescription = stringResource(R.string.collection),
                                modifier = Modifier.onGloballyPositioned(onCollectionPositioned),
                                active = isInCollection,
                                selected = isInCollection
                            )
                        },
                        spot = ZalroviaTourSpots.collection
                    )
                }
            }
        }
    }
}

@Composable
fun ZalroviaWordCardView(
    card: ZalroviaWordCard,
    fontSize: Float,
    source: String?,
    languageCode: String?,
    isFavorite: Boolean,
    isInCollection: Boolean,
    isActive: Boolean,
    onListenClick: () -> Unit,
    onShareClick: () -> Unit,
    onFavoriteClick: () -> Unit,
    onCollectionClick: () -> Unit,
    modifier: Modifier = Modifier,
    onFavoritePositioned: (LayoutCoordinates) -> Unit = {},
    onCollectionPositioned: (LayoutCoordinates) -> Unit = {},
    shareTourStop: TourStop? = null,
    favoriteTourStop: TourStop? = null,
    collectionTourStop: TourStop? = null,
    showCollection: Boolean = false,
    showActions: Boolean = true,
    gestures: ZalroviaQuoteGestures? = null,
    translation: String? = null,
    moreInfo: ZalroviaMoreInfo? = null
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    val mutedColor = colors.muted
    Column(
        modifier = modifier
            .fillMaxWidth()
            .reactionPulse(isFavorite, isInCollection && showCollection)
            .raisedSurface(colors.pillColors(PillTone.Paper), RoundedCornerShape(CardCornerRadius), CardDepth)
            .reactionStain(isInCollection && showCollection, colors.collectionAccent)
            .reactionStain(isFavorite, colors.favoriteAccent)
            .padding(CardPadding)
    ) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalScroll(scrollState, enabled = scrollState.maxValue > 0)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = HeaderHeight),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (languageCode != null) {
                    ZalroviaLanguageChip(languageCode)
                }
                Spacer(Modifier.weight(1f).widthIn(min = 12.dp))
                // Only the active page shows the listen pill, and the word itself is its content
                // description.
                if (isActive) {
                    ZalroviaListenPill(card.word, onListenClick)
                }
            }

            // Phrases with spaces are not hyphenated.
            val hyphens = if (card.word.any { it.isWhitespace() }) Hyphens.None else Hyphens.Auto
            val wordStyle = typography.display.copy(
                color = colors.ink,
                fontSize = fontSize.sp,
                lineBreak = LineBreak.Heading,
                hyphens = hyphens
            )
            // Taps, double taps and long presses on the word are only handled on the active page,
            // with no ripple or press indication.
            val quoteModifier = if (gestures != null && isActive) {
                Modifier.combinedClickable(
                    interactionSource = null,
                    indication = null,
                    onClickLabel = stringResource(R.string.quote_options),
                    role = Role.Button,
                    onLongClick = gestures.onLongClick,
                    onDoubleClick = gestures.onDoubleClick,
                    onClick = gestures.onClick
                )
            } else {
                Modifier.fillMaxWidth()
            }
            FittedWord(
                text = card.word,
                style = wordStyle,
                modifier = Modifier
                    .padding(top = 14.dp)
                    .testTag("main.text.quote")
                    .then(quoteModifier)
            )

            // A blank source is dropped, so source "A" and note "B" give "A · B", either one alone
            // is shown by itself, and with neither the row is left out.
            val subtitle = listOfNotNull(
                if (source != null && !source.isBlank()) source else null,
                card.note
            ).joinToString(" \u00b7 ")
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    modifier = Modifier.padding(top = 2.dp),
                    color = colors.inkSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = typography.label
                )
            }

            if (card.definition.isNotEmpty()) {
                Text(
                    text = card.definition,
                    modifier = Modifier.padding(top = 12.dp),
                    color = colors.ink,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = typography.body.copy(fontSize = (0.45f * fontSize).sp)
                )
            }

            val example = card.example
            if (example != null) {
                val reduceMotion = isReduceMotionEnabled()
                // Without more-info the example is always shown; with it, the example is shown
                // only while more-info is expanded.
                val visible = moreInfo == null || moreInfo.isExpanded
                val enter = if (reduceMotion) {
                    EnterTransition.None
                } else {
                    fadeIn(tween(250, easing = FastOutSlowInEasing)) +
                        expandVertically(tween(250, easing = FastOutSlowInEasing))
                }
                val exit = if (reduceMotion) {
                    ExitTransition.None
                } else {
                    fadeOut(tween(250, easing = FastOutSlowInEasing)) +
                        shrinkVertically(tween(250, easing = FastOutSlowInEasing))
                }
                AnimatedVisibility(
                    visible = visible,
                    enter = enter,
                    exit = exit
                ) {
                    ZalroviaCardExample(
                        example = example,
                        word = card.word,
                        translation = if (translation != null && !translation.isBlank()) translation else null,
                        meaning = card.definition,
                        fontSize = fontSize,
                        backgroundColor = mutedColor
                    )
                }
            }
        }
        // A thin divider and the action row are added below the scroll area, so they stay in place
        // while the content above scrolls.
        if (showActions) {
            Box(
                Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(mutedColor, CircleShape)
            )
            ZalroviaWordActions(
                isFavorite = isFavorite,
                isInCollection = isInCollection,
                onShareClick = onShareClick,
                onFavoriteClick = onFavoriteClick,
                onCollectionClick = onCollectionClick,
                modifier = Modifier
                    .padding(top = 12.dp)
                    .height(ActionRowHeight),
                onFavoritePositioned = onFavoritePositioned,
                onCollectionPositioned = onCollectionPositioned,
                shareTourStop = shareTourStop,
                favoriteTourStop = favoriteTourStop,
                collectionTourStop = collectionTourStop,
                showCollection = showCollection,
                moreInfo = moreInfo
            )
        }
    }
}

@Composable
fun ZalroviaWordPage(
    quotePageState: QuotePageState,
    languageCode: String?,
    modifier: Modifier = Modifier,
    showSwipeHint: Boolean = false,
    onFavoriteClick: () -> Unit,
    onCollectionClick: () -> Unit,
    onShareClick: () -> Unit,
    onSoundClick: () -> Unit,
    onFavoritePositioned: (LayoutCoordinates) -> Unit = {},
    onCollectionPositioned: (LayoutCoordinates) -> Unit = {},
    favoriteTourStop: TourStop? = null,
    shareTourStop: TourStop? = null,
    collectionTourStop: TourStop? = null,
    showCollection: Boolean = false,
    gestures: ZalroviaQuoteGestures? = null,
    moreInfo: ZalroviaMoreInfo? = null
) {
    // The conversion runs again only when the page item changes, and the card is rebuilt only when
    // the resulting quote changes.
    val quote: Quote = remember(quotePageState.item) { quotePageState.item.toQuote() }
    val card = remember(quote) { ZalroviaWordCard.create(quote.word, quote.text, quote.example) }
    // Both insets are read in pixels and converted to dp so they can be added to the bar heights.
    val bottomInset = with(LocalDensity.current) { WindowInsets.navigationBars.getBottom(this).toDp() }
    val topInset = with(LocalDensity.current) { WindowInsets.statusBars.getTop(this).toDp() }
    SystemBarsColor(AppTheme.colors.ink)

    // Periodically nudges the card upwards to hint at swiping.
    val hintOffset = if (showSwipeHint) {
        // Each 6-second cycle rests for 5 seconds, lifts the card 24dp over 250ms, lowers it again
        // by 5.5 seconds, then rests until the cycle restarts.
        val transition = rememberInfiniteTransition()
        transition.animateValue(
            initialValue = 0.dp,
            targetValue = (-24).dp,
            typeConverter = Dp.VectorConverter,
            animationSpec = infiniteRepeatable(
                keyframes {
                    durationMillis = 6000
                    0.dp at 0
                    0.dp at 5000
                    (-24).dp at 5250
                    0.dp at 5500
                    0.dp at 6000
                },
                RepeatMode.Restart
            )
        ).value
    } else {
        0.dp
    }

    Box(modifier) {
        Box(
            Modifier
                .fillMaxSize()
                .padding(top = topInset + TopBarHeight, bottom = BottomBarHeight + bottomInset)
                .padding(horizontal = PagePadding)
                .offset(y = hintOffset)
        ) {
            // The user's text size setting becomes a scale, and that scale sets the word's font
            // size.
            val fontSize = ZalroviaWordCard.wordFontSize(fontScaleOf(quotePageState.textSize))
            // Wide windows push the card down by the tablet offset; topOffset clamps the shift so
            // the card is never moved past the available height.
            val cardModifier = if (AppTheme.windowSize.isWide()) {
                Modifier.topOffset(TabletDimens.cardTopOffset.dp)
            } else {
                Modifier
            }
            ZalroviaWordCardView(
                card = card,
                fontSize = fontSize,
                source = quotePageState.source,
                languageCode = languageCode,
                isFavorite = quotePageState.isFavorite,
                isInCollection = quotePageState.isInCollection,
                isActive = quotePageState.isActive,
                onListenClick = onSoundClick,
                onShareClick = onShareClick,
                onFavoriteClick = onFavoriteClick,
                onCollectionClick = onCollectionClick,
                modifier = cardModifier,
                onFavoritePositioned = onFavoritePositioned,
                onCollectionPositioned = onCollectionPositioned,
                shareTourStop = shareTourStop,
                favoriteTourStop = favoriteTourStop,
                collectionTourStop = collectionTourStop,
                showCollection = showCollection,
                gestures = gestures,
                translation = quotePageState.translation,
                moreInfo = moreInfo
            )
        }
        if (showSwipeHint) {
            SwipeHint(
                color = AppTheme.colors.ink,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .offset(y = -(90.dp + bottomInset))
            )
        }
    }
}
