/*
 * Draws a user's streak progress with Compose: animated flame and freeze badges, rows of per-day
 * stamps for the shown week, and card containers that hold them. The week rows take a StreakData,
 * pass it through rememberStreakWeekItems to get date and StreakState pairs, and draw one column
 * per pair with a day label above a stamp, icon or circle. StreakBottomSheetProgress and
 * StreakProfileProgress sit on top. For the mascot style of ThemeTokens.appearance they hand off
 * to the toon components; otherwise they wrap a stamp row in a bordered or shadowed card. The
 * onboarding row uses a fixed week instead of stored data, and rememberStreakWeekItems may write a
 * rebuilt streak back through StreakRepository while composing.
 */
package streak.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEach
import androidx.core.content.res.ResourcesCompat
import com.velmerel.vocabulary.R
import app.icons.ClassicMascot
import app.icons.StreakColors
import app.icons.ThemeTokens
import app.theme.rememberCardColors
import app.theme.rememberStreakColors
import app.ui.CompletedStamp
import app.ui.FreezedStamp
import app.ui.TodayStamp
import app.ui.ToonStreakBottomSheetProgress
import app.ui.ToonStreakCard
import app.ui.UncompletedStamp
import ui.components.coloredShadow
import app.ui.rememberToonWeekDays
import app.util.toLocalDate
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import streak.data.StreakData
import streak.data.StreakRepository
import streak.data.StreakState
import streak.data.StreakWeek
import streak.data.flameLoopEndFrame
import streak.data.flameLoopStartFrame
import streak.data.freezeLoopEndFrame
import streak.data.freezeLoopStartFrame
import streak.data.rememberFlameCompositionSpec
import streak.data.stampEndFrame
import streak.data.stampStartFrame

// When set, onboarding shows static stamps and dashed placeholder circles.
private val useStaticOnboardingStamps = false

/**
 * Plays the flame composition chosen for openStreak, with the layer named Day-Counter showing
 * currentStreak in the bundled bold font. The clip starts as null, so the first pass runs the
 * whole composition. After that only the span from flameLoopStartFrame to flameLoopEndFrame
 * repeats, with no end.
 */
@Composable
fun FlameLottieAnimation(
    openStreak: StreakData,
    modifier: Modifier
) {
    val context = LocalContext.current
    val composition by rememberLottieComposition(rememberFlameCompositionSpec(openStreak))
    // The whole animation plays once, then it loops between the loop frames.
    var playIntro by remember { mutableStateOf(true) }
    // Null means no clip, so the first play covers the full frame range. It is replaced once by
    // the loop clip.
    var clipSpec by remember { mutableStateOf<LottieClipSpec?>(null) }
    val loopStart = flameLoopStartFrame(openStreak)
    val loopEnd = flameLoopEndFrame(openStreak)
    val progress by animateLottieCompositionAsState(
        composition = composition,
        clipSpec = clipSpec,
        iterations = LottieConstants.IterateForever
    )
    // Replaces the text of the Day-Counter layer with the streak count, so a currentStreak of 12
    // shows "12".
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.TEXT,
            openStreak.currentStreak.toString(),
            "Day-Counter"
        )
    )
    // Built once while this composable stays in the composition. getFont may return null, and the
    // !! turns that into an exception, so the font resource must exist.
    val fontMap = remember {
        mapOf("NoticiaText-Bold" to ResourcesCompat.getFont(context, R.font.noticia_text_bold)!!)
    }
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        enableMergePaths = true,
        dynamicProperties = dynamicProperties,
        fontMap = fontMap
    )
    // Checked on each recomposition driven by progress. Until the composition loads it is null and
    // nothing changes. Once the current frame reaches one frame before loopEnd, the SideEffect
    // clears playIntro, so the switch happens only once, and sets the loop clip. For example, with
    // loopStart 60 and loopEnd 120 the switch fires at frame 119, and later plays cycle through
    // frames 60 to 120.
    if (playIntro && composition.let { it != null && it.getFrameForProgress(progress) >= loopEnd - 1 }) {
        // The state writes are made in SideEffect, after the composition has been applied, which
        // keeps them out of the composition pass itself.
        SideEffect {
            playIntro = false
            clipSpec = LottieClipSpec.Frame(loopStart, loopEnd)
        }
    }
}

/**
 * Follows the same playback scheme as FlameLottieAnimation, but with the fixed streak_freeze
 * composition, the freeze loop frames and the Streak-Counter text layer.
 */
@Composable
fun FreezeLottieAnimation(
    openStreak: StreakData,
    modifier: Modifier
) {
    val context = LocalContext.current
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.streak_freeze))
    // The whole animation plays once, then it loops between the loop frames.
    var playIntro by remember { mutableStateOf(true) }
    var clipSpec by remember { mutableStateOf<LottieClipSpec?>(null) }
    val loopStart = freezeLoopStartFrame()
    val loopEnd = freezeLoopEndFrame()
    val progress by animateLottieCompositionAsState(
        composition = composition,
        clipSpec = clipSpec,
        iterations = LottieConstants.IterateForever
    )
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            LottieProperty.TEXT,
            openStreak.currentStreak.toString(),
            "Streak-Counter"
        )
    )
    val fontMap = remember {
        mapOf("NoticiaText-Bold" to ResourcesCompat.getFont(context, R.font.noticia_text_bold)!!)
    }
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = modifier,
        enableMergePaths = true,
        dynamicProperties = dynamicProperties,
        fontMap = fontMap
    )
    // Makes the same one-time switch from the full intro to the freeze loop clip, triggered at
    // loopEnd minus one frame.
    if (playIntro && composition.let { it != null && it.getFrameForProgress(progress) >= loopEnd - 1 }) {
        SideEffect {
            playIntro = false
            clipSpec = LottieClipSpec.Frame(loopStart, loopEnd)
        }
    }
}

/**
 * Draws one column per shown day, each taking an equal share of the row width. Completed days play
 * the stamp animation once, frozen days show the freeze icon, and uncompleted days show a filled
 * placeholder circle. Only completed and frozen days get the active label color.
 */
@Composable
fun StampStreakProgress(
    modifier: Modifier = Modifier,
    openStreak: StreakData,
    colors: StreakColors = rememberStreakColors(ThemeTokens.colors)
) {
    val context = LocalContext.current
    // "EE" gives the short day-of-week name in the default locale. The formatter is remembered, so
    // it is built once.
    val dayFormat = remember { DateTimeFormatter.ofPattern("EE") }
    val days = rememberStreakWeekItems(openStreak)
    // Passed to each stamp animation. A null font from getFont throws through the !!.
    val fontMap = remember {
        mapOf("ProximaNova-Bold" to ResourcesCompat.getFont(context, R.font.proxima_nova_bold)!!)
    }

    Row(modifier = modifier.fillMaxWidth()) {
        days.fastForEach { item ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.first.format(dayFormat).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase() else it.toString()
                    },
                    color = when (item.second) {
                        StreakState.Completed, StreakState.Freezed -> colors.active
                        else -> colors.inactive
                    },
                    style = ThemeTokens.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                )
                when (item.second) {
                    StreakState.Completed -> {
                        val stampStart = stampStartFrame()
                        val stampEnd = stampEndFrame()
                        // Called inside the loop and a when branch, so each completed column holds
                        // its own composition and progress state, tied to its position in the row.
                        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.streak_stamp))
                        // With iterations = 1 and a clip from stampStartFrame to stampEndFrame,
                        // the stamp plays once and then stops at the clip's end.
                        val progress by animateLottieCompositionAsState(
                            composition = composition,
                            clipSpec = LottieClipSpec.Frame(stampStart, stampEnd),
                            iterations = 1
                        )
                        LottieAnimation(
                            composition = composition,
                            progress = { progress },
                            modifier = Modifier.size(56.dp),
                            contentScale = ContentScale.Crop,
                            fontMap = fontMap
                        )
                    }

                    StreakState.Freezed -> Box(
                        modifier = Modifier.size(56.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_streak_freeze),
                            contentDescription = "",
                            modifier = Modifier.size(28.dp)
                        )
                    }

                    // drawCircle with no center uses the canvas center, so a 26dp disc sits in the
                    // middle of the 56dp cell, the same cell size the other states use.
                    StreakState.Uncompleted -> Canvas(modifier = Modifier.size(56.dp)) {
                        drawCircle(colors.placeholder, radius = 13.dp.toPx())
                    }
                }
            }
        }
    }
}

/**
 * Animated week row. The stamp components get staggered start delays, and today is marked apart
 * from its stored state.
 */
@Composable
fun StampStreakProgressMotivation(
    openStreak: StreakData,
    modifier: Modifier = Modifier,
    colors: StreakColors = rememberStreakColors(ThemeTokens.colors),
) {
    val dayFormat = remember { DateTimeFormatter.ofPattern("EE") }
    val days = rememberStreakWeekItems(openStreak)
    // Remembered once, so if this composable stays on screen past midnight, today still holds the
    // earlier date.
    val today = remember { LocalDate.now() }

    Row(modifier = modifier.fillMaxWidth()) {
        // Destructures each pair into the date and its state. The index drives the delay stagger.
        days.forEachIndexed { index, (day, state) ->
            val isToday = day == today
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = day.format(dayFormat).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase() else it.toString()
                    },
                    color = if (!isToday && state == StreakState.Uncompleted) colors.inactive else colors.active,
                    maxLines = 1,
                    style = ThemeTokens.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                )
                // Each day's stamp is offset by its position in the week.
                when {
                    // Branch order matters: a frozen day wins over today, and today wins over
                    // Completed, so a completed today shows TodayStamp. Delays grow by 0.09 per
                    // column. The fourth column (index 3) gets 3 * 0.09 + 0.55 = 0.82, or 0.92 if
                    // it is today.
                    state == StreakState.Freezed -> FreezedStamp(delay = index * 0.09f + 0.55f)
                    // Today uses a 0.65 base and a 32dp size instead of the 0.55 base.
                    isToday -> TodayStamp(Modifier.size(32.dp), index * 0.09f + 0.65f)
                    state == StreakState.Completed -> CompletedStamp(delay = index * 0.09f + 0.55f)
                    else -> UncompletedStamp()
                }
            }
        }
    }
}

/**
 * Preview row for onboarding that needs no StreakData: the current week with Monday stamped and
 * the other days empty. useStaticOnboardingStamps picks between static stamps with dashed rings
 * and the Lottie stamp with filled circles.
 */
@Composable
fun StampStreakProgressOnboarding(
    modifier: Modifier = Modifier,
    colors: StreakColors = rememberStreakColors(ThemeTokens.colors),
) {
    val dayFormat = remember { DateTimeFormatter.ofPattern("EE") }
    // The current week starting on Monday, with only Monday completed.
    val days = remember {
        // with(MONDAY) moves within the same Monday-to-Sunday week. On a Sunday it goes back six
        // days, and on a Monday it keeps the same date.
        val startOfWeek = LocalDate.now().with(DayOfWeek.MONDAY)
        // Seven consecutive dates from that Monday, of which only index 0 is Completed.
        List(7) { i ->
            startOfWeek.plusDays(i.toLong()) to if (i == 0) StreakState.Completed else StreakState.Uncompleted
        }
    }
    // takeOrElse swaps in the regular placeholder color when onboardingPlaceholder is
    // Color.Unspecified.
    val placeholderColor = colors.onboardingPlaceholder.takeOrElse { colors.placeholder }

    Row(modifier = modifier.fillMaxWidth()) {
        days.fastForEach { item ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = item.first.format(dayFormat).replaceFirstChar {
                        if (it.isLowerCase()) it.titlecase() else it.toString()
                    },
                    color = when (item.second) {
                        StreakState.Completed -> colors.active
                        else -> colors.inactive
                    },
                    style = ThemeTokens.typography.labelSmall.copy(fontWeight = FontWeight.Bold)
                )
                when (item.second) {
                    StreakState.Completed -> {
                        if (useStaticOnboardingStamps) {
                            TodayStamp()
                        } else {
                            val stampEnd = stampEndFrame()
                            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.streak_stamp))
                            // A clip from stampEnd to stampEnd starts and ends on the same frame,
                            // so the stamp shows already finished, with no visible animation.
                            val progress by animateLottieCompositionAsState(
                                composition = composition,
                                clipSpec = LottieClipSpec.Frame(stampEnd, stampEnd),
                                iterations = 1
                            )
                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier.size(56.dp),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }

                    StreakState.Uncompleted -> Canvas(modifier = Modifier.size(56.dp)) {
                        if (useStaticOnboardingStamps) {
                            // Dashed ring with a 15dp radius and a 1.2dp stroke, made of 2dp
                            // dashes with 5dp gaps and rounded caps.
                            drawCircle(
                                placeholderColor,
                                radius = 15.dp.toPx(),
                                style = Stroke(
                                    width = 1.2.dp.toPx(),
                                    cap = StrokeCap.Round,
                                    pathEffect = PathEffect.dashPathEffect(
                                        floatArrayOf(2.dp.toPx(), 5.dp.toPx())
                                    )
                                )
                            )
                        } else {
                            drawCircle(placeholderColor, radius = 13.dp.toPx())
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}

/**
 * Picks the message first. It then either hands the message to the toon layout or places a stamp
 * row and the message in StreakProgressCard.
 */
@Composable
fun StreakBottomSheetProgress(
    openStreak: StreakData,
    fullWidth: Boolean = false,
) {
    val message = when {
        // Checked before isActive, so a streak of exactly 3 shows the goal text with 7 instead of
        // the day count, whatever isActive holds.
        openStreak.currentStreak == 3 -> stringResource(R.string.streak_progress_goal, 7)
        openStreak.isActive -> stringResource(R.string.streak_progress_days, openStreak.currentStreak)
        else -> stringResource(R.string.streak_progress_start)
    }

    // The toon layout is used only for the mascot style and only when fullWidth is false. A true
    // fullWidth always takes the card path.
    val showToon = !fullWidth && ThemeTokens.appearance.style == ClassicMascot.Mascot
    if (showToon) {
        ToonStreakBottomSheetProgress(rememberToonWeekDays(openStreak), message)
        return
    }

    StreakProgressCard {
        // fullWidth selects the staggered motivation row; otherwise the plain animated stamp row
        // is used.
        if (fullWidth) {
            StampStreakProgressMotivation(openStreak)
        } else {
            StampStreakProgress(openStreak = openStreak)
        }
        Text(
            text = message,
            modifier = Modifier.fillMaxWidth(),
            color = ThemeTokens.colors.textPrimary,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.bodyMedium
        )
    }
}

/**
 * Profile streak card. For the mascot style everything goes to ToonStreakProfileCard, with
 * onShareClick wired to its insights icon and onOptionsClick to its settings icon. Otherwise it
 * draws a flame with the count, an optional header with share and options icons, and the stamp
 * row.
 */
@Composable
fun StreakProfileProgress(
    previewText: String = "",
    openStreak: StreakData,
    isInsightsAvailable: Boolean = false,
    shouldAddFreeze: Boolean = false,
    onShareClick: () -> Unit,
    onOptionsClick: () -> Unit,
) {
    if (ThemeTokens.appearance.style == ClassicMascot.Mascot) {
        ToonStreakProfileCard(
            previewText = previewText,
            openStreak = openStreak,
            isInsightsAvailable = isInsightsAvailable,
            onInsightsClick = onShareClick,
            onSettingsClick = onOptionsClick
        )
        return
    }

    val spacing = 12.dp
    // Padding is asymmetric: 6dp on the start side, where the flame comes first, and 16dp at the
    // end.
    val contentPadding = PaddingValues(start = 6.dp, top = spacing, end = 16.dp, bottom = spacing)
    // The list check always finds "vocabulary", so the style depends on shouldAddFreeze alone.
    // False gives the shadowed profile background; true gives the bordered style with the freeze
    // colors.
    val containerModifier = if (listOf("vocabulary", "zalrovia").contains("vocabulary") && !shouldAddFreeze) {
        Modifier
            .coloredShadow(color = ThemeTokens.colors.profileShadow, blurRadius = 20.dp, offsetY = 4.dp)
            .background(ThemeTokens.colors.profileBackground, RoundedCornerShape(20.dp))
            .padding(contentPadding)
    } else {
        // Bordered card, tinted with the freeze background and border colors when shouldAddFreeze
        // is true.
        Modifier
            .background(
                if (shouldAddFreeze) ThemeTokens.colors.freezeBackground else ThemeTokens.colors.surface,
                RoundedCornerShape(20.dp)
            )
            .border(
                1.dp,
                if (shouldAddFreeze) ThemeTokens.colors.freezeBorder else ThemeTokens.colors.outline,
                RoundedCornerShape(20.dp)
            )
            .padding(contentPadding)
    }

    Column(modifier = containerModifier) {
        // An empty previewText adds no title and no extra bottom spacing.
        if (previewText.isNotEmpty()) {
            Text(
                text = previewText,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = spacing),
                color = ThemeTokens.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.titleLarge.copy(fontSize = 20.sp)
            )
        }
        Row {
            // The flame grows from 70dp to 80dp when isInsightsAvailable is true, the same flag
            // that adds the header row.
            val flameSize = (if (isInsightsAvailable) 80 else 70).dp
            Box(
                modifier = Modifier
                    .size(flameSize)
                    .align(Alignment.CenterVertically),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_streak_flame),
                    contentDescription = "",
                    modifier = Modifier.size(flameSize),
                    colorFilter = null
                )
                // Drawn over the flame image at its bottom center, 8dp up, in black whatever the
                // theme.
                Text(
                    text = openStreak.currentStreak.toString(),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .then(Modifier.padding(bottom = 8.dp)),
                    color = Color.Black,
                    style = ThemeTokens.typography.headlineSmall
                )
            }
            Column(modifier = Modifier.fillMaxWidth()) {
                if (isInsightsAvailable) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = spacing),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.streak_title),
                            modifier = Modifier.weight(1f),
                            color = ThemeTokens.colors.textPrimary,
                            style = ThemeTokens.typography.titleMedium
                        )
                        Icon(
                            painter = painterResource(R.drawable.ic_share),
                            contentDescription = "Icon",
                            modifier = Modifier
                                .size(22.dp)
                                .clickable { onShareClick() },
                            tint = ThemeTokens.colors.textPrimary
                        )
                        // A Spacer with start padding and no size takes the padding as its width,
                        // which leaves a 12dp gap between the icons.
                        Spacer(modifier = Modifier.padding(start = spacing))
                        Icon(
                            painter = painterResource(R.drawable.ic_more_options),
                            contentDescription = "Icon",
                            modifier = Modifier
                                .size(22.dp)
                                .clickable { onOptionsClick() },
                            tint = ThemeTokens.colors.textPrimary
                        )
                    }
                }
                // Arguments are passed by position: the first is the modifier and the second is
                // openStreak.
                StampStreakProgress(Modifier.align(Alignment.CenterHorizontally), openStreak)
            }
        }
    }
}

/**
 * Column card with the theme card shape, a 1dp border and 12dp between children. Its colors come
 * from rememberCardColors, given the surface and outline tokens.
 */
@Composable
fun StreakProgressCard(
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val cardColors = rememberCardColors(
        ThemeTokens.colors,
        ThemeTokens.colors.surface,
        ThemeTokens.colors.outline
    )
    Column(
        modifier = Modifier
            .background(cardColors.background, ThemeTokens.shapes.card)
            .border(1.dp, cardColors.border, ThemeTokens.shapes.card)
            .padding(contentPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        content()
    }
}

/**
 * Two-layer card. An outer 24dp-rounded container with a colored shadow fills all available space
 * and holds an inner 16dp-rounded bordered column with the content.
 */
@Composable
fun StreakProgressCardVocabulary(
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
    content: @Composable ColumnScope.() -> Unit
) {
    val outerShape = RoundedCornerShape(24.dp)
    Row(
        modifier = Modifier
            .coloredShadow(color = ThemeTokens.colors.cardShadow, blurRadius = 24.dp, offsetY = 4.dp)
            .fillMaxSize()
            .background(ThemeTokens.colors.cardContainer, outerShape)
            .clip(outerShape),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier
                .background(ThemeTokens.colors.surface, RoundedCornerShape(16.dp))
                .border(1.dp, ThemeTokens.colors.outline, RoundedCornerShape(16.dp))
                .padding(contentPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            content()
        }
    }
}

/**
 * Maps a streak onto the days of StreakWeek, pairing each shown date with the stored state for
 * that date, or Uncompleted. The first remember may migrate and save the streak. The second
 * rebuilds the list only when lastDate or history changes.
 */
@Composable
fun rememberStreakWeekItems(openStreak: StreakData): List<Pair<LocalDate, StreakState>> {
    // A streak with a day count but no history gets a history of completed days, which is saved.
    val streak = remember(openStreak) {
        // This remember is keyed on openStreak, so the check runs again whenever a different
        // openStreak is passed in. A zero lastDate time counts as no
        // recorded day, so such a streak is never rewritten.
        if (openStreak.lastDate.time != 0L && openStreak.dayCount > 0 && openStreak.history.isEmpty()) {
            // A dayCount of 4 gives a history of four Completed entries, the last of which stands
            // for lastDate.
            val migrated = openStreak.copy(history = List(openStreak.dayCount) { StreakState.Completed })
            // The save runs inside the remember calculation, so it happens during composition,
            // once for each new openStreak.
            StreakRepository.save(migrated)
            migrated
        } else {
            openStreak
        }
    }
    // Keyed on lastDate and history instead of the whole streak, so changes to other fields reuse
    // the list already built.
    return remember(streak.lastDate, streak.history) {
        val week = StreakWeek(streak)
        val history = streak.history
        // The last history entry belongs to lastDate. A four-entry history with lastDate on a
        // Wednesday starts on the Sunday before. An empty history gives lastDate plus one day, and
        // every shown day then reads Uncompleted.
        val historyStart = streak.lastDate.toLocalDate().minusDays(history.size - 1L)
        // Offset is the number of history entries before the first shown day. For example, a
        // history starting on a Friday with a Monday first day gives 3, so the first shown day
        // reads history[3]. A history starting after the first day gives a negative offset, so
        // the days before it read as Uncompleted.
        val offset = ChronoUnit.DAYS.between(historyStart, week.firstDay).toInt()
        // Days after lastDate run past the end of history, so getOrNull returns null and they read
        // Uncompleted as well.
        week.days.mapIndexed { index, day ->
            day to (history.getOrNull(index + offset) ?: StreakState.Uncompleted)
        }
    }
}

/**
 * Mascot version of the profile card. Without insights it shows only ToonStreakCard, titled by
 * previewText or left untitled when that is empty. With insights it reserves space at the top and
 * overlays share and options icons on the card's top end.
 */
@Composable
private fun ToonStreakProfileCard(
    previewText: String,
    openStreak: StreakData,
    isInsightsAvailable: Boolean,
    onInsightsClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    val last7Days = rememberToonWeekDays(openStreak)

    if (!isInsightsAvailable) {
        ToonStreakCard(
            openStreak.currentStreak,
            if (previewText.isEmpty()) null else previewText,
            last7Days,
            Modifier.fillMaxWidth()
        )
        return
    }

    val padding = 12.dp
    val iconSize = 24.dp
    val spacing = 6.dp
    // Room above the card content for the action icons.
    val topPadding = padding * 2 + iconSize * 2 + spacing
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopCenter
    ) {
        ToonStreakCard(
            openStreak.currentStreak,
            if (previewText.isEmpty()) stringResource(R.string.streak_title) else previewText,
            last7Days,
            Modifier.fillMaxWidth(),
            topPadding
        )
        // Aligned to the top end with 12dp padding. It is placed after the card in the Box, so the
        // icons draw on top of it.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(padding),
            horizontalArrangement = Arrangement.spacedBy(spacing)
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_share),
                contentDescription = stringResource(R.string.share),
                modifier = Modifier
                    .size(iconSize)
                    .clickable(onClick = onInsightsClick),
                tint = ThemeTokens.colors.textPrimary
            )
            Icon(
                painter = painterResource(R.drawable.ic_more_options),
                contentDescription = stringResource(R.string.options),
                modifier = Modifier
                    .size(iconSize)
                    .clickable(onClick = onSettingsClick),
                tint = ThemeTokens.colors.textPrimary
            )
        }
    }
}
