/*
 * Draws a streak's week in the toon style: each day gets a stamp picked from its StreakState and
 * whether it is today, under the day's narrow weekday name. Every flame and freeze stamp fades in
 * through one delayed-alpha helper, and today's flame sits on a faint accent circle. The
 * bottom-sheet progress and the profile card both wrap the same week row in the card background
 * and shape, adding a message or a count and title.
 */
package app.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.icons.ThemeTokens
import com.velmerel.vocabulary.R
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import streak.components.rememberStreakWeekItems
import streak.data.StreakData
import streak.data.StreakState

/** A stamp that fades in [delay] seconds after it is first drawn. */
@Composable
private fun DelayedStamp(drawable: Int, delay: Float, modifier: Modifier) {
    // Starting hidden means the first frame draws the stamp at alpha 0, so flipping the flag is
    // what starts the fade.
    var shown by remember { mutableStateOf(false) }
    // Keyed on Unit, this runs once when the stamp enters composition, so later recompositions
    // don't replay the fade.
    LaunchedEffect(Unit) { shown = true }
    // The delay is given in seconds: 0.15 becomes 150 ms, and with the 300 ms tween the stamp is
    // fully shown at 450 ms.
    val alpha by animateFloatAsState(if (shown) 1f else 0f, tween(300, delayMillis = (delay * 1000).toInt()), label = "stamp")
    // The image is decorative (no content description), so screen readers skip it.
    Image(painterResource(drawable), contentDescription = null, modifier = modifier.size(28.dp).alpha(alpha))
}

/** A completed day: the flame stamp. */
@Composable
fun CompletedStamp(modifier: Modifier = Modifier, delay: Float = 0f) = DelayedStamp(R.drawable.ic_streak_flame, delay, modifier)

/** A day a freeze covered: the freeze stamp. */
@Composable
fun FreezedStamp(modifier: Modifier = Modifier, delay: Float = 0f) = DelayedStamp(R.drawable.ic_streak_freeze, delay, modifier)

/** Today: the flame stamp in the accent circle. */
@Composable
fun TodayStamp(modifier: Modifier = Modifier, delay: Float = 0f) {
    // The colour is read during composition and captured by the draw lambda below.
    val circle = ThemeTokens.colors.accent
    Box(modifier, contentAlignment = Alignment.Center) {
        // The circle is 32 dp, and the 28 dp stamp padded by 2 dp on each side (2 + 28 + 2 = 32)
        // leaves a thin ring of the circle around the flame.
        Canvas(Modifier.size(32.dp)) { drawCircle(circle.copy(alpha = 0.25f)) }
        DelayedStamp(R.drawable.ic_streak_flame, delay, Modifier.padding(2.dp))
    }
}

/** A missed or coming day: an empty circle. */
@Composable
fun UncompletedStamp(modifier: Modifier = Modifier) {
    val circle = ThemeTokens.colors.border
    // No fade here: an empty circle appears at once.
    Canvas(modifier.size(28.dp)) { drawCircle(circle) }
}

/** The streak's week (each day and how it went), for the toon cards. */
@Composable
fun rememberToonWeekDays(streak: StreakData): List<Pair<LocalDate, StreakState>> = rememberStreakWeekItems(streak)

/**
 * One column per day, evenly spaced across the width; an empty list gives an empty row.
 */
@Composable
private fun ToonWeekRow(days: List<Pair<LocalDate, StreakState>>) {
    // Read from the device clock on each composition, so the today marker moves only when the row
    // recomposes.
    val today = LocalDate.now()
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        days.forEach { (day, state) ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The one-letter weekday name (e.g. "M") comes from the device's default locale.
                Text(
                    text = day.dayOfWeek.getDisplayName(TextStyle.NARROW, Locale.getDefault()),
                    color = ThemeTokens.colors.textSecondary,
                    style = ThemeTokens.typography.labelSmall,
                )
                // Order matters: a freezed or completed today shows the plain stamp, and the
                // accent circle marks today only while it is neither.
                when {
                    state == StreakState.Freezed -> FreezedStamp()
                    state == StreakState.Completed -> CompletedStamp()
                    day == today -> TodayStamp()
                    else -> UncompletedStamp()
                }
            }
        }
    }
}

/** The streak sheet's week in the toon style: the days, then [message]. */
@Composable
fun ToonStreakBottomSheetProgress(days: List<Pair<LocalDate, StreakState>>, message: String) {
    // The message sits 12 dp under the week row, centred across the full width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ThemeTokens.colors.cardBackground, ThemeTokens.shapes.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ToonWeekRow(days)
        Text(message, Modifier.fillMaxWidth(), color = ThemeTokens.colors.textPrimary, textAlign = TextAlign.Center, style = ThemeTokens.typography.body)
    }
}

/** The profile's streak card in the toon style: the [count], the [title] when there is one, and the week. */
@Composable
fun ToonStreakCard(count: Int, title: String?, days: List<Pair<LocalDate, StreakState>>, modifier: Modifier = Modifier, topPadding: Dp = 16.dp) {
    // Only the top padding can be changed by the caller; the sides and bottom stay 16 dp.
    Column(
        modifier = modifier
            .background(ThemeTokens.colors.cardBackground, ThemeTokens.shapes.card)
            .padding(start = 16.dp, end = 16.dp, top = topPadding, bottom = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // With a null title the count is the first child, and the 8 dp gaps apply only between the
        // children shown.
        if (title != null) Text(title, color = ThemeTokens.colors.textPrimary, style = ThemeTokens.typography.title)
        Text(count.toString(), color = ThemeTokens.colors.textPrimary, style = ThemeTokens.typography.headline)
        ToonWeekRow(days)
    }
}
