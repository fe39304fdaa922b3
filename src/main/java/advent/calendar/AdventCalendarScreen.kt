/*
 * Draws the advent calendar screen: a fading sky image and a soft glow behind a scrollable column
 * that holds the animated header, the day board and an optional card for today, with a toast and a
 * close button on top. AdventCalendarScreen owns the entrance timing, which is an `entered` flag,
 * a delayed diagonal light sweep and a timer that reports the entrance as finished, and passes
 * those values down to AdventBoard. AdventBoard lays the days into a seven-column grid and hands
 * each one to AdventBoardTile. Taps and tile positions go back out through callbacks, and the
 * screen only reads AdventCalendarState. cellOffset repeats the grid arithmetic so the glow,
 * starburst and beam line up over a chosen cell.
 */
package advent.calendar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventDayStatus
import app.feed.CloseButton
import kotlin.math.max
import kotlin.math.tan
import kotlinx.coroutines.delay
import com.velmerel.vocabulary.R
import theme.AppTheme
import theme.AppTheme as ThemeOverride
import advent.calendar.AdventArrivingStar as AdventLightBeam
import advent.calendar.AdventDayTile as AdventTile

/**
 * Ease-out curve used by the sky fade, the header slide and the starburst growth: it moves fast at
 * first and then settles.
 */
private val easeOut = CubicBezierEasing(0f, 0f, 0.58f, 1f)

/**
 * Symmetric ease-in-out curve, used here only by the diagonal light sweep.
 */
private val easeInOut = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

// Layout values shared by the board sub-composables.
private val gapSmall = 8.dp

/**
 * Distance above the board's top edge at which the light beam starts, measured from the board's
 * horizontal centre.
 */
private val burstOffsetY = 190.dp

/**
 * Extra distance the sweep travels beyond each side of the grid, so it starts and ends clear of
 * the outer cells.
 */
private val sideInset = 40.dp

// Slope of the diagonal light sweep across the board.
private val burstSlope = tan(Math.toRadians(20.0)).toFloat()

/**
 * Hosts the whole calendar. onDoorTapped receives a day number from both board tiles and the today
 * card. onTileBounds receives a tile's layout coordinates each time that tile is positioned. When
 * hideCelebration is true, the starburst and beam over the celebrated day are not drawn.
 */
@Composable
fun AdventCalendarScreen(
    state: AdventCalendarState,
    onDoorTapped: (Int) -> Unit,
    onLidOpened: (Int) -> Unit,
    onOpeningFinished: (Int) -> Unit,
    onEntranceFinished: () -> Unit,
    onTileBounds: (Int, LayoutCoordinates) -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier,
    hideCelebration: Boolean = false,
) {
    // rememberAdventImage can yield null, and in that case the sky image is simply skipped.
    val palette = adventPalette()
    val skyImage = rememberAdventImage("calendar_sky")
    // Flipped once on entry. It drives the sky, header, board, tile and today-card entrance
    // animations.
    var entered by remember { mutableStateOf(false) }
    // Both flags are only ever set true, together, and only if a celebrated day exists when the
    // first effect runs. A celebratedDay that appears later does not turn them on.
    var showBurst by remember { mutableStateOf(false) }
    var showBeam by remember { mutableStateOf(false) }
    // The sweep runs from 0 to 1 a single time. `sweeping` decides whether the board gets its
    // value, so once it ends the board receives null and the tiles drop their sweep offsets.
    val sweep = remember { Animatable(0f) }
    var sweeping by remember { mutableStateOf(false) }
    // The opening passed down to the board. It is cleared whenever openingDay changes, so one
    // door's values never carry over to the next.
    var opening by remember { mutableStateOf<DoorOpening?>(null) }

    // Keyed on Unit, so it runs once each time the screen enters composition, and the celebration
    // is read at that moment.
    LaunchedEffect(Unit) {
        entered = true
        if (state.celebratedDay != null) {
            showBeam = true
            showBurst = true
        }
    }
    // Light sweep across the board after the entrance.
    LaunchedEffect(Unit) {
        // The sweep starts 1100 ms after entry and lasts 1100 ms, so it ends at about 2200 ms,
        // before the 2800 ms entrance timer below.
        delay(1100L)
        sweeping = true
        sweep.animateTo(1f, tween(1100, easing = easeInOut))
        sweeping = false
    }
    LaunchedEffect(Unit) {
        // Fires 2800 ms after entry no matter how far the animations have got. If the screen
        // leaves composition first, the delay is cancelled and the callback never runs.
        delay(2800L)
        onEntranceFinished()
    }
    // Restarts on every change of openingDay. For a non-null day it reports the lid opened and
    // then the opening finished, back to back in that order with no suspension between them. A
    // null day only clears the opening.
    LaunchedEffect(state.openingDay) {
        opening = null
        val day = state.openingDay ?: return@LaunchedEffect
        onLidOpened(day)
        onOpeningFinished(day)
    }

    Box(modifier = modifier.fillMaxSize().background(palette.background)) {
        // The sky fades in over 800 ms once `entered` flips.
        val skyAlpha by animateFloatAsState(
            targetValue = if (entered) 1f else 0f,
            animationSpec = tween(800, easing = easeOut),
            label = "sky",
        )
        // The light palette gets a taller sky band (620 dp against 420 dp), and its fade starts
        // lower, at 55% of the height rather than 35%.
        if (skyImage != null) {
            Image(
                bitmap = skyImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height((if (palette.isDark) 420 else 620).dp)
                    .graphicsLayer {
                        alpha = skyAlpha
                        // Offscreen compositing makes the DstIn gradient below mask only the
                        // image's own pixels. Without it, the fade would also erase the background
                        // drawn beneath the image.
                        compositingStrategy = CompositingStrategy.Offscreen
                    }
                    .drawWithContent {
                        drawContent()
                        // Fades the bottom edge of the sky image out.
                        drawRect(
                            brush = Brush.verticalGradient(
                                0f to Color.Black,
                                (if (palette.isDark) 0.35f else 0.55f) to Color.Black,
                                1f to Color.Transparent,
                            ),
                            blendMode = BlendMode.DstIn,
                        )
                    },
                alignment = Alignment.TopCenter,
                contentScale = ContentScale.Crop,
            )
        }
        // A faint radial glow of 280 dp radius, centred 96 dp below the top, going from 6% alpha
        // to fully clear at its rim.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val radius = 280.dp.toPx()
            val glowCenter = Offset(size.width / 2, 96.dp.toPx())
            drawCircle(
                brush = Brush.radialGradient(
                    listOf(palette.glow.copy(alpha = 0.06f), palette.glow.copy(alpha = 0f)),
                    glowCenter,
                    radius,
                ),
                radius = radius,
                center = glowCenter,
            )
        }
        // The constraints give the height left after the system bar insets, which the centring
        // below works from.
        BoxWithConstraints(modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding()) {
            val density = LocalDensity.current
            // Starts at 0, so the first pass treats the content as empty and uses the whole free
            // space. It then settles once onSizeChanged reports the real height.
            var contentHeight by remember { mutableIntStateOf(0) }
            val maxHeightPx = with(density) { maxHeight.toPx() }
            val minTopPx = with(density) { 18.dp.toPx() }
            // Worked example in dp: maxHeight 800 and content 500 leave 800 - 500 - 18 - 24 = 258
            // free, and 258 × 0.4 = 103.2, so topPadding is 121.2. If the content is taller than
            // the space, max clamps to 0 and topPadding stays at 18.
            val bottomPx = with(density) { 24.dp.toPx() }
            // Pushes short content down by 40% of the free space.
            val topPadding = with(density) {
                (minTopPx + max(maxHeightPx - contentHeight - minTopPx - bottomPx, 0f) * 0.4f).toDp()
            }
            // Scrolling is turned off while a door is opening (openingDay non-null), so the board
            // stays put under the opening overlays.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState(), enabled = state.openingDay == null)
                    .padding(top = topPadding, bottom = 24.dp)
                    .padding(horizontal = 16.dp)
                    .wrapContentHeight(Alignment.Top)
                    .onSizeChanged {
                        // The size reported here already excludes the top and bottom padding, and
                        // wrapContentHeight drops the viewport's minimum height that fillMaxSize
                        // hands through the scroll, so contentHeight is the children's own
                        // height. If the padded height were stored instead, a larger topPadding
                        // would raise contentHeight, which would shrink topPadding again, and the
                        // layout would keep swinging between the two.
                        contentHeight = it.height
                    },
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The header fades in and rises 10 dp over 500 ms.
                val headerProgress by animateFloatAsState(
                    targetValue = if (entered) 1f else 0f,
                    animationSpec = tween(500, easing = easeOut),
                    label = "header",
                )
                Box(
                    modifier = Modifier.graphicsLayer {
                        alpha = headerProgress
                        translationY = (1 - headerProgress) * 10.dp.toPx()
                    },
                ) {
                    ThemeOverride(null, true) {
                        AdventHeader(state.progress, state.openedCount)
                    }
                }
                // This spring has a damping ratio below 1, so it can overshoot past 1. That is why
                // the alpha is clamped, while translationY may briefly go slightly negative.
                val boardProgress by animateFloatAsState(
                    targetValue = if (entered) 1f else 0f,
                    animationSpec = spring(dampingRatio = 0.88f, stiffness = 80f),
                    label = "board",
                )
                // zIndex 1 draws the board above the today card, so anything the board paints
                // outside its bounds, such as a starburst around an edge cell, lies on top of the
                // card.
                Box(
                    modifier = Modifier
                        .graphicsLayer {
                            alpha = boardProgress.coerceIn(0f, 1f)
                            translationY = (1 - boardProgress) * 28.dp.toPx()
                        }
                        .zIndex(1f),
                ) {
                    // The board gets a sweep value only while the sweep runs; otherwise it gets
                    // null.
                    AdventBoard(
                        state = state,
                        entered = entered,
                        showBurst = showBurst,
                        showBeam = showBeam,
                        sweep = if (sweeping) sweep.value else null,
                        opening = opening,
                        hideCelebration = hideCelebration,
                        onDoorTapped = onDoorTapped,
                        onTileBounds = onTileBounds,
                    )
                }
                // The card exists only when todayCard is non-null. Its reveal uses animateTo's
                // default spring, so it can overshoot as well, hence the clamp on alpha.
                state.todayCard?.let { card ->
                    val cardReveal = remember { Animatable(0f) }
                    // Keyed on entered: the card animates towards 1 after entry and would animate
                    // back to 0 if entered were false.
                    LaunchedEffect(entered) {
                        cardReveal.animateTo(if (entered) 1f else 0f)
                    }
                    // Taps on the card are ignored while any door is opening, so a second opening
                    // cannot start over the first.
                    AdventTodayCard(
                        card = card,
                        onClick = {
                            if (state.openingDay == null) {
                                onDoorTapped(card.dayNumber)
                            }
                        },
                        modifier = Modifier.graphicsLayer {
                            alpha = cardReveal.value.coerceIn(0f, 1f)
                            translationY = (1 - cardReveal.value) * 20.dp.toPx()
                        },
                    )
                }
            }
        }
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(bottom = 24.dp),
        ) {
            // The toast slides up by its own height and fades in and out over 300 ms whenever
            // toastCount goes from null to a value or back.
            AnimatedVisibility(
                visible = state.toastCount != null,
                enter = fadeIn(tween(300)) + slideInVertically { it },
                exit = fadeOut(tween(300)) + slideOutVertically { it },
            ) {
                // Keeps the last count while the toast animates out.
                var shownCount by remember { mutableIntStateOf(1) }
                state.toastCount?.let { shownCount = it }
                // A count of exactly 1 picks the singular string. Every other count, zero
                // included, uses the plural string with the number filled in.
                val text = if (shownCount == 1) {
                    stringResource(R.string.advent_toast_one)
                } else {
                    stringResource(R.string.advent_toast_many, shownCount)
                }
                Text(
                    text = text,
                    modifier = Modifier
                        .background(palette.chip, CircleShape)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    color = palette.text,
                    style = AppTheme.typography.body,
                )
            }
        }
        // Drawn last, so the close button sits above the sky, the board and the toast. The test
        // tag lets tests find it.
        ThemeOverride(null, true) {
            CloseButton(
                modifier = Modifier
                    .statusBarsPadding()
                    .padding(start = 4.dp, top = 4.dp)
                    .testTag("advent-calendar.action.close"),
                onClick = onCloseClick,
            )
        }
    }
}

// Ornament row, title and the running progress line.
@Composable
private fun AdventHeader(progress: Float, openedCount: Int) {
    val palette = adventPalette()
    // A critically damped, low-stiffness spring, so the header bars fill slowly and never
    // overshoot the real progress.
    val animatedProgress by animateFloatAsState(
        targetValue = progress,
        animationSpec = spring(dampingRatio = 1f, stiffness = 60f),
        label = "progress",
    )
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The left bar fills from its end and the right one from its start, so both grow
            // towards the ornament between them.
            AdventOrnamentRule(animatedProgress, true)
            AdventOrnament(palette.accent, 12.dp)
            AdventOrnamentRule(animatedProgress, false)
        }
        Text(
            text = stringResource(R.string.advent_title),
            modifier = Modifier.padding(top = 12.dp),
            color = palette.text,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title,
        )
        // Three wordings: one for zero opened, a singular one, and a plural one with the count
        // filled in.
        val countText = when (openedCount) {
            0 -> stringResource(R.string.advent_opened_none)
            1 -> stringResource(R.string.advent_opened_one)
            else -> stringResource(R.string.advent_opened_many, openedCount)
        }
        // With nothing opened, the line is just the count text, without the surrounding progress
        // sentence.
        val line = if (openedCount == 0) {
            countText
        } else {
            stringResource(R.string.advent_progress_line, countText)
        }
        // The count inside the line is set in bold.
        val annotated = buildAnnotatedString {
            // Finds the first place the count text appears in the formatted line. For example, if
            // it starts at index 5 of the line, characters 0–4 are plain, the count is bold and
            // the rest is plain again. If the line does not contain the count text, the whole line
            // is added plain.
            val index = line.indexOf(countText)
            if (index < 0) {
                append(line)
            } else {
                append(line.substring(0, index))
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(countText)
                }
                append(line.substring(index + countText.length))
            }
        }
        Text(
            text = annotated,
            modifier = Modifier.padding(top = 8.dp),
            color = palette.mutedText,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption.let { AppTheme.typography.body },
        )
    }
}

// Thin progress bar beside the header ornament; fills towards the ornament.
@Composable
private fun AdventOrnamentRule(progress: Float, fillFromEnd: Boolean) {
    val palette = adventPalette()
    Canvas(modifier = Modifier.size(width = 40.dp, height = 1.dp)) {
        drawRect(color = palette.text.copy(alpha = 0.14f))
        // Progress is clamped to 0..1. On this 40 dp bar, progress 0.5 colours 20 dp of accent,
        // placed at x = width − filled when filling from the end, or at x = 0 otherwise.
        val filled = size.width * progress.coerceIn(0f, 1f)
        drawRect(
            color = palette.accent,
            topLeft = Offset(if (fillFromEnd) size.width - filled else 0f, 0f),
            size = Size(filled, size.height),
        )
    }
}

@Composable
private fun AdventBoard(
    state: AdventCalendarState,
    entered: Boolean,
    showBurst: Boolean,
    showBeam: Boolean,
    sweep: Float?,
    opening: DoorOpening?,
    hideCelebration: Boolean,
    onDoorTapped: (Int) -> Unit,
    onTileBounds: (Int, LayoutCoordinates) -> Unit,
) {
    // Two backgrounds are stacked under the card colour. In the light palette a 95% opaque page
    // background sits first, while the dark palette puts nothing there. The palette's card colour
    // and a 1 dp border go over it.
    val palette = adventPalette()
    val shape = AppTheme.shapes.card
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (palette.isDark) Color.Transparent else palette.background.copy(alpha = 0.95f),
                shape,
            )
            .background(palette.card, shape)
            .border(1.dp, palette.border, shape)
            .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 26.dp),
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Seven cells with six gaps between them fill the width. For example, a maxWidth of
            // 336 dp gives (336 − 48) / 7 ≈ 41.1 dp per cell and a pitch (cell plus gap) of about
            // 49.1 dp.
            val cellSize = (maxWidth - gapSmall * 6) / 7
            val pitch = cellSize + gapSmall
            // Ceiling division over blanks plus days. For example, 3 blanks and 24 days give (3 +
            // 24 + 6) / 7 = 4 rows for 27 slots, while no blanks and no days give 0 rows.
            val rows = (state.leadingBlanks + state.days.size + 6) / 7
            // The label row is made 24 − 8 = 16 dp tall, and the column's 8 dp spacing adds the
            // rest, so the first cell row starts exactly headerRowHeight down. cellOffset relies
            // on that.
            val headerRowHeight = 24.dp
            Column(verticalArrangement = Arrangement.spacedBy(gapSmall)) {
                Row(
                    modifier = Modifier.height(headerRowHeight - gapSmall),
                    horizontalArrangement = Arrangement.spacedBy(gapSmall),
                ) {
                    // Each label takes an equal weight share of the row, so the labels line up
                    // with the seven cell columns only when there are seven of them.
                    for (label in state.weekdayLabels) {
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            color = palette.mutedText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.caption.copy(letterSpacing = 1.sp),
                        )
                    }
                }
                for (row in 0 until rows) {
                    Row(horizontalArrangement = Arrangement.spacedBy(gapSmall)) {
                        for (column in 0 until 7) {
                            // The slot index minus the leading blanks picks the day. Negative
                            // indices and indices past the last day give null and become square
                            // spacers that keep the grid aligned.
                            val day = state.days.getOrNull(row * 7 + column - state.leadingBlanks)
                            if (day == null) {
                                Spacer(modifier = Modifier.weight(1f).aspectRatio(1f))
                            } else {
                                // A tile counts as opening only if it is the openingDay and an
                                // opening value is present.
                                val isOpening = state.openingDay == day.number && opening != null
                                val sweepOffset = if (sweep == null) {
                                    null
                                } else {
                                    val density = LocalDensity.current
                                    // Every tile's offset is negative at sweep 0 and positive at
                                    // sweep 1. It crosses zero when the slanted line passes the
                                    // tile's centre, so right-hand columns and lower rows are
                                    // reached later. For example, the top-left tile with 40 dp
                                    // cells starts at −40 − 20 = −60 dp before conversion to
                                    // pixels.
                                    val index = day.number - 1 + state.leadingBlanks
                                    val span = pitch * 7f - gapSmall
                                    // The total distance covers the grid width, both side insets
                                    // and the extra run the slope adds over all rows (tan 20° ≈
                                    // 0.364 per unit of height).
                                    val travel = span + sideInset * 2f + (pitch * rows) * burstSlope
                                    with(density) {
                                        (-sideInset + travel * sweep - pitch * (index % 7) - cellSize / 2f -
                                            (pitch * (index / 7)) * burstSlope).toPx()
                                    }
                                }
                                AdventBoardTile(
                                    day = day,
                                    entered = entered,
                                    opening = if (isOpening) opening else null,
                                    sweepOffset = sweepOffset,
                                    primaryCount = state.primaryCounts[day.number] ?: 0,
                                    secondaryCount = state.secondaryCounts[day.number] ?: 0,
                                    onClick = { onDoorTapped(day.number) },
                                    onBounds = { onTileBounds(day.number, it) },
                                    modifier = Modifier.weight(1f).zIndex(if (isOpening) 1f else 0f),
                                )
                            }
                        }
                    }
                }
            }
            val openingDay = state.openingDay
            // The glow is drawn only while an opening exists with progress above zero, and it sits
            // on the opening day's cell.
            if (openingDay != null && opening != null && opening.progress > 0f) {
                val (x, y) = cellOffset(state, pitch, 7, headerRowHeight, openingDay)
                val progress = opening.progress
                Canvas(modifier = Modifier.padding(start = x, top = y).size(cellSize)) {
                    // The base radius is 1.2 cell widths. At progress 1 and scale 1, the glow has
                    // alpha 0.3 and radius 1.2 × (0.7 + 0.3) = 1.2 cell widths. At progress 0.5 it
                    // has alpha 0.15 and radius 1.2 × 0.85 = 1.02 cell widths, reaching past the
                    // cell's edges.
                    val radius = size.width * 2.4f / 2
                    val glowAlpha = progress * 0.3f
                    val glowRadius = radius * (0.7f + glowAlpha) * opening.scale
                    drawCircle(
                        brush = Brush.radialGradient(
                            listOf(palette.glow.copy(alpha = glowAlpha), palette.glow.copy(alpha = 0f)),
                            center,
                            glowRadius,
                        ),
                        radius = glowRadius,
                        center = center,
                        blendMode = palette.glowBlendMode,
                    )
                }
            }
            val celebratedDay = state.celebratedDay
            if (celebratedDay != null && !hideCelebration) {
                // The overlays use the same headerRowHeight top offset as the grid, so they land
                // on the cell and not on the label row.
                val (x, y) = cellOffset(state, pitch, 7, headerRowHeight, celebratedDay)
                // While the celebrated day is itself being opened, the burst fades out over 300 ms
                // and then fades back in when the opening ends.
                val hideBurst = openingDay == celebratedDay && (opening?.progress ?: 0f) > 0f
                // The burst grows over 1600 ms once showBurst is set. Its value is multiplied with
                // the hide value to give the alpha.
                val burst by animateFloatAsState(
                    targetValue = if (showBurst) 1f else 0f,
                    animationSpec = tween(1600, easing = easeOut),
                    label = "burst",
                )
                val burstVisibility by animateFloatAsState(
                    targetValue = if (hideBurst) 0f else 1f,
                    animationSpec = tween(300, easing = easeOut),
                    label = "burstHide",
                )
                // The burst box is 2.4 cells square and is shifted back by half the overhang so
                // that it stays centred on the cell. For example, a 40 dp cell gives a 96 dp box,
                // a 56 dp overhang and a −28 dp shift on both axes.
                val burstSize = cellSize * 2.4f
                val cellPx = with(LocalDensity.current) { cellSize.toPx() }
                // Nothing is composed until the burst animation has moved off zero.
                if (burst > 0f) {
                    val overhang = burstSize - cellSize
                    AdventStarburst(
                        0.44f * cellPx,
                        cellPx * 1.0f,
                        0.75f,
                        Modifier
                            .offset(x - overhang / 2, y - overhang / 2)
                            .size(burstSize)
                            .graphicsLayer {
                                // The scale goes from 0.35 at the start to 1.0 at the end of the
                                // burst animation.
                                val scale = burst * 0.65f + 0.35f
                                scaleX = scale
                                scaleY = scale
                                alpha = burstVisibility * burst.coerceIn(0f, 1f)
                            },
                    ) {
                        // Cut-out matching the celebrated tile's rounded face.
                        val inner = cellPx - AdventTileMetrics.inset.toPx() * 2
                        // Because the burst box is centred on the cell, the canvas centre is the
                        // cell centre. The rounded square, inset on each side and rounded with the
                        // tile's corner radius, therefore covers the tile face. The lambda returns
                        // this path as its last expression.
                        val path = Path()
                        val half = inner / 2
                        path.addRoundRect(
                            RoundRect(
                                Rect(center - Offset(half, half), Size(inner, inner)),
                                CornerRadius(AdventTileMetrics.cornerRadius.toPx()),
                            ),
                        )
                        path
                    }
                }
                // The beam starts at the board's horizontal centre, burstOffsetY above its top,
                // and ends at the centre of the celebrated cell. It fills the parent, so both
                // points are in the board's own pixel space.
                if (showBeam) {
                    val density = LocalDensity.current
                    val widthPx = with(density) { maxWidth.toPx() }
                    val start = Offset(widthPx / 2, -with(density) { burstOffsetY.toPx() })
                    val targetDensity = LocalDensity.current
                    val half = cellSize / 2
                    val end = with(targetDensity) { Offset((x + half).toPx(), (y + half).toPx()) }
                    AdventLightBeam(start, end, palette.beam, palette.isDark, Modifier.matchParentSize())
                }
            }
        }
    }
}

// Top-left corner of a day's cell inside the board.
private fun cellOffset(state: AdventCalendarState, pitch: Dp, columns: Int, top: Dp, day: Int): Pair<Dp, Dp> {
    // The slot index includes the leading blanks. For example, 2 blanks and day 10 give index 11,
    // which is column 4 and row 1, so x = 4 × pitch and y = top + pitch.
    val index = day - 1 + state.leadingBlanks
    return (pitch * (index % columns)) to (top + pitch * (index / columns))
}

@Composable
private fun AdventBoardTile(
    day: AdventDay,
    entered: Boolean,
    opening: DoorOpening?,
    sweepOffset: Float?,
    primaryCount: Int,
    secondaryCount: Int,
    onClick: () -> Unit,
    onBounds: (LayoutCoordinates) -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = adventPalette()
    // The image may be null, and the tile receives it as it is.
    val image = rememberAdventImage(day.imageName)
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // A stiff, critically damped spring gives a quick 4% shrink while the tile is held, with no
    // bounce.
    val pressScale by animateFloatAsState(
        targetValue = if (pressed) 0.96f else 1f,
        animationSpec = spring(dampingRatio = 1f, stiffness = 1200f),
        label = "press",
    )
    val reveal = remember { Animatable(0f) }
    // Tiles flip in one after another once the board has entered.
    LaunchedEffect(entered) {
        // Until entered is true the reveal stays at 0, so the tile is invisible and folded up.
        if (!entered) return@LaunchedEffect
        // The delay staggers the tiles by day number: day 1 waits 80 ms and day 24 waits 23 × 11 +
        // 80 = 333 ms.
        delay(((day.number - 1) * 11 + 80).toLong())
        reveal.animateTo(1f, spring(dampingRatio = 0.8f, stiffness = 220f))
    }
    val status = stringResource(
        when {
            day.isSpecial -> R.string.advent_tile_special
            day.status == AdventDayStatus.Today -> R.string.advent_tile_today
            day.status == AdventDayStatus.Opened -> R.string.advent_tile_opened
            day.status == AdventDayStatus.Missed -> R.string.advent_tile_missed
            else -> R.string.advent_tile_locked
        },
    )
    val numberText = day.label.toString()
    val isDay27 = day.number == 27
    val lid = opening?.lid
    val lidAngle = opening?.lidAngle ?: 0f
    // Bounds are reported on every global positioning, so onBounds can be called many times for
    // one tile.
    val tileModifier = modifier
        .onGloballyPositioned { onBounds(it) }
        .graphicsLayer {
            // An active opening's scale replaces the press scale, so pressing has no visible
            // effect on an opening tile.
            val scale = opening?.scale ?: pressScale
            scaleX = scale
            scaleY = scale
            // At reveal 0 the tile is tipped back 78° about its top edge and swings down into
            // place as reveal reaches 1. The spring can overshoot, so the alpha is clamped.
            rotationX = (1 - reveal.value) * -78f
            transformOrigin = TransformOrigin(0.5f, 0f)
            cameraDistance = density * 6f
            alpha = reveal.value.coerceIn(0f, 1f)
        }
        .drawWithContent {
            drawContent()
            // SrcAtop tints only the pixels the tile has already drawn, so the transparent corners
            // outside its rounded face stay clear.
            if (pressed) {
                val corner = AdventTileMetrics.pressedCornerRadius.toPx()
                drawRoundRect(
                    color = palette.pressOverlay.copy(alpha = palette.pressAlpha(0.18f)),
                    cornerRadius = CornerRadius(corner, corner),
                    blendMode = BlendMode.SrcAtop,
                )
            }
        }
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        .testTag(AdventTestTags.tile(day.number))
        .semantics { contentDescription = "$numberText \u00b7 $status" }
    // The arguments are passed by position, so their order must match the parameter order of
    // AdventTile.
    AdventTile(
        day,
        numberText,
        image,
        isDay27,
        tileModifier,
        lid,
        lidAngle,
        sweepOffset,
        primaryCount,
        secondaryCount,
    )
}

@Composable
private fun AdventTodayCard(
    card: AdventTodayCardState,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = adventPalette()
    val shape = AppTheme.shapes.card
    val image = rememberAdventImage(card.imageName)
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // The card shrinks 3% while pressed, using a slightly bouncy spring.
    val pressScale by animateFloatAsState(
        targetValue = if (pressed) 0.97f else 1f,
        animationSpec = spring(dampingRatio = 0.8f, stiffness = 600f),
        label = "cardPress",
    )
    // The outline is clipped before the click area and the padding, so the pressed state and the
    // contents stay inside the card's rounded outline.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = pressScale
                scaleY = pressScale
            }
            .background(palette.card, shape)
            .border(
                if (card.isOpened) 1.5.dp else 1.dp,
                if (card.isOpened) {
                    palette.highlight.copy(alpha = if (palette.isDark) 0.55f else 0.7f)
                } else {
                    palette.border
                },
                shape,
            )
            .clip(shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .testTag("advent-calendar.today-card")
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an image the row still lays out its text column and trailing mark.
        if (image != null) {
            val imageShape = AppTheme.shapes.small
            Image(
                bitmap = image,
                contentDescription = null,
                modifier = Modifier
                    .size(64.dp)
                    .clip(imageShape)
                    .border(AdventTileMetrics.borderWidth, palette.glow.copy(alpha = 0.35f), imageShape),
                contentScale = ContentScale.Crop,
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The heading shows the day's position out of the total number of days.
            Text(
                text = stringResource(R.string.advent_today_title, card.dayPosition, card.totalDays),
                color = palette.accent,
                style = AppTheme.typography.caption.copy(letterSpacing = 1.2.sp),
            )
            // An opened card shows a fixed label. Otherwise it shows the title, ellipsized after
            // two lines, followed by the subtitle.
            if (card.isOpened) {
                Text(
                    text = stringResource(R.string.advent_today_opened),
                    color = palette.text,
                    style = AppTheme.typography.label,
                )
            } else {
                Text(
                    text = card.title,
                    color = palette.text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.headline,
                )
                Text(
                    text = card.subtitle,
                    color = palette.mutedText,
                    style = AppTheme.typography.caption,
                )
            }
        }
        // The trailing mark is an ornament for an opened card and a small chevron otherwise.
        if (card.isOpened) {
            AdventOrnament(palette.highlight, 18.dp)
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = palette.mutedText,
            )
        }
    }
}
