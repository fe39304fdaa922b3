package advent

import advent.calendar.AdventPresentedDay
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventDoor
import com.velmerel.advent.AdventReminders
import com.velmerel.vocabulary.R
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Draws [screen] and, while [presented] is set, zooms [dialog] in over it from the presented
 * door's bounds ([dayBounds]; from the middle when the door is not laid out). The dialog gets the
 * day, whether its door sits in the upper half of the screen, and [onDismiss], which a back press
 * also calls while a day is presented.
 */
@Composable
fun renderZoomHost(
    presented: AdventPresentedDay?,
    dayBounds: (Int) -> Rect?,
    onDismiss: () -> Unit,
    screen: @Composable () -> Unit,
    dialog: @Composable (AdventPresentedDay, Boolean, () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    var hostSize by remember { mutableStateOf(IntSize.Zero) }
    // The last presented day stays drawn while the zoom-out runs.
    var lastShown by remember { mutableStateOf<AdventPresentedDay?>(null) }
    LaunchedEffect(presented) { if (presented != null) lastShown = presented }
    val day = presented ?: lastShown

    val visible = remember { MutableTransitionState(false) }
    visible.targetState = presented != null

    val bounds = day?.let { dayBounds(it.content.number) }
    val origin = if (bounds != null && hostSize.width > 0 && hostSize.height > 0) {
        TransformOrigin(bounds.center.x / hostSize.width, bounds.center.y / hostSize.height)
    } else {
        TransformOrigin.Center
    }
    val aboveHalf = bounds != null && bounds.center.y < hostSize.height / 2f

    BackHandler(enabled = presented != null) { onDismiss() }

    Box(modifier = modifier.fillMaxSize().onSizeChanged { hostSize = it }) {
        screen()
        AnimatedVisibility(visibleState = visible, enter = fadeIn(), exit = fadeOut()) {
            // Blocks taps on the grid below while a day is shown.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .pointerInput(Unit) { detectTapGestures { } }
            )
        }
        AnimatedVisibility(
            visibleState = visible,
            enter = scaleIn(initialScale = 0.1f, transformOrigin = origin) + fadeIn(),
            exit = scaleOut(targetScale = 0.1f, transformOrigin = origin) + fadeOut()
        ) {
            if (day != null) dialog(day, aboveHalf, onDismiss)
        }
    }
}

/**
 * The content behind an opened door: its number and date, its text and where the text comes
 * from. [onShown] runs once it is on screen, [onPlayReveal] as its text fades in (sliding down
 * when the door sits in the upper half, [aboveUnlocked], else up); copying the text asks
 * [canRefresh] first; [onDismiss] closes it.
 */
@Composable
fun adventDayContent(
    aday: AdventDay,
    today: Int,
    aboveUnlocked: Boolean,
    onShown: () -> Unit,
    onPlayReveal: () -> Unit,
    canRefresh: () -> Boolean,
    onDismiss: () -> Unit,
) {
    val reveal = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        onShown()
        delay(300)
        onPlayReveal()
        reveal.animateTo(1f, tween(durationMillis = 700))
    }
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    val copiedText = stringResource(R.string.adv_copied)
    val slide = if (aboveUnlocked) -24f else 24f

    Box(modifier = Modifier.fillMaxSize().systemBarsPadding().padding(24.dp), contentAlignment = Alignment.Center) {
        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    text = stringResource(R.string.advent_header_day, aday.number.toString()),
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = AdventDateHelper.dateLabel(aday.number, AdventDateHelper.currentMonth()) +
                        if (aday.number == today) " · " + stringResource(R.string.advent_tile_today) else "",
                    style = MaterialTheme.typography.labelMedium
                )
                Spacer(modifier = Modifier.height(8.dp))
                Column(
                    modifier = Modifier.graphicsLayer {
                        alpha = reveal.value
                        translationY = slide * (1f - reveal.value) * density
                    },
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(text = aday.verse, style = MaterialTheme.typography.bodyLarge)
                    if (aday.reference.isNotEmpty()) {
                        Text(text = aday.reference, style = MaterialTheme.typography.bodyMedium, fontStyle = FontStyle.Italic)
                    }
                }
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = {
                        if (canRefresh()) {
                            val reference = aday.reference.takeIf { it.isNotEmpty() }?.let { "\n$it" }.orEmpty()
                            clipboard.setText(AnnotatedString(aday.verse + reference))
                            Toast.makeText(context, copiedText, Toast.LENGTH_SHORT).show()
                        }
                    }) { Text(stringResource(R.string.adv_copy)) }
                    TextButton(onClick = onDismiss) { Text(stringResource(R.string.adv_close)) }
                }
            }
        }
    }
}

/**
 * Offers to come back for tomorrow's door [prompt]: setting a reminder ([onOpenEditor]) or
 * leaving it for later; either way the prompt is then done ([onClaim]). A prompt whose door is
 * no longer ahead of [today] (the day changed meanwhile) is done at once.
 */
@Composable
fun ReturnPrompt(
    prompt: AdventDoor,
    today: Int,
    onClaim: () -> Unit,
    onOpenEditor: () -> Unit,
) {
    if (prompt.day <= today) {
        LaunchedEffect(prompt.day, today) { onClaim() }
        return
    }
    AlertDialog(
        onDismissRequest = onClaim,
        title = { Text(stringResource(R.string.advent_return_title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(stringResource(R.string.advent_return_message))
                Text(
                    text = stringResource(R.string.advent_header_day, prompt.day.toString()) + " · " + prompt.date,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onOpenEditor()
                onClaim()
            }) { Text(stringResource(R.string.advent_return_remind)) }
        },
        dismissButton = {
            TextButton(onClick = onClaim) { Text(stringResource(R.string.advent_return_later)) }
        }
    )
}

/**
 * Edits the advent reminder kept by AdventReminders: on or off, its time and its weekdays.
 * Saving stores them (and sets or cancels the alarm) and closes the sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReminderEditorSheet(
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    var enabled by remember { mutableStateOf(AdventReminders.isReminderEnabled()) }
    var days by remember { mutableStateOf(AdventReminders.reminderDays()) }
    val stored = remember { AdventReminders.reminderTime() }
    val time = rememberTimePickerState(initialHour = stored.hour, initialMinute = stored.minute)
    val locale = Locale.getDefault()

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(R.string.advent_reminder_editor_title), style = MaterialTheme.typography.titleLarge)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.advent_return_remind), modifier = Modifier.weight(1f))
                Switch(checked = enabled, onCheckedChange = { enabled = it })
            }
            Text(stringResource(R.string.advent_reminder_time), style = MaterialTheme.typography.labelLarge)
            TimeInput(state = time)
            Text(stringResource(R.string.advent_reminder_days), style = MaterialTheme.typography.labelLarge)
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                DayOfWeek.entries.forEach { weekday ->
                    FilterChip(
                        selected = weekday in days,
                        onClick = { days = if (weekday in days) days - weekday else days + weekday },
                        label = { Text(weekday.getDisplayName(TextStyle.NARROW_STANDALONE, locale)) }
                    )
                }
            }
            val savedText = stringResource(
                R.string.advent_reminder_toast,
                LocalTime.of(time.hour, time.minute).format(DateTimeFormatter.ofPattern("HH:mm", locale))
            )
            TextButton(
                onClick = {
                    if (enabled) {
                        AdventReminders.saveReminder(LocalTime.of(time.hour, time.minute), days, context)
                        Toast.makeText(context, savedText, Toast.LENGTH_SHORT).show()
                    } else {
                        AdventReminders.disable(context)
                    }
                    onDismiss()
                },
                enabled = !enabled || days.isNotEmpty(),
                modifier = Modifier.align(Alignment.End)
            ) { Text(stringResource(R.string.adv_save)) }
        }
    }
}
