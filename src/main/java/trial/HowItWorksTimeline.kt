package trial

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * How the trial works, in three steps: today (full access), the reminder on [reminderDate], and
 * the trial's end. Each time the reminder is switched on ([toggleCount] grows) the reminder step
 * is lit and its dot pulses once.
 */
@Composable
fun HowItWorksTimeline(
    modifier: Modifier = Modifier,
    toggleCount: Int,
    reminderDate: String,
) {
    val pulse = remember { Animatable(1f) }
    LaunchedEffect(toggleCount) {
        if (toggleCount > 0) {
            pulse.animateTo(1.4f)
            pulse.animateTo(1f)
        }
    }
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(20.dp)) {
        TimelineStep(
            title = stringResource(R.string.timeline_today_title),
            text = stringResource(R.string.timeline_today_text),
            dotColor = AppTheme.colors.accent,
        )
        TimelineStep(
            title = stringResource(R.string.timeline_reminder_title, reminderDate),
            text = stringResource(R.string.timeline_reminder_text),
            dotColor = if (toggleCount > 0) AppTheme.colors.accent else AppTheme.colors.outline,
            dotScale = pulse.value,
        )
        TimelineStep(
            title = stringResource(R.string.timeline_end_title),
            text = stringResource(R.string.timeline_end_text),
            dotColor = AppTheme.colors.outline,
        )
    }
}

@Composable
private fun TimelineStep(title: String, text: String, dotColor: Color, dotScale: Float = 1f) {
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .scale(dotScale)
                .background(dotColor, CircleShape)
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
            Text(text = text, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
        }
    }
}
