package app.animation

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** Step between two items of a staggered entrance, and how long each item takes to appear. */
private const val STAGGER_STEP_MILLIS = 60
private const val STAGGER_DURATION_MILLIS = 350

/** The layout every onboarding screen shares: the whole screen, with the onboarding margins. */
val onboardingScreenModifier: Modifier = Modifier
    .fillMaxSize()
    .padding(horizontal = 24.dp, vertical = 16.dp)

/** How onboarding screens line up their content across. */
val onboardingHorizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally

/**
 * False in the screen's first frame and true from the next one, so the staggered items animate in
 * once when the screen appears.
 */
@Composable
fun isFirst(): Boolean {
    val shown = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { shown.value = true }
    return shown.value
}

/** Fades item [index] of [total] in once [visible] turns true, each item a step after the one before. */
fun Modifier.staggeredAppearance(visible: Boolean, index: Int, total: Int): Modifier = composed {
    val alpha by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(STAGGER_DURATION_MILLIS, delayMillis = staggerDelay(index, total)),
        label = "staggeredAppearance",
    )
    alpha(alpha)
}

/** Like [staggeredAppearance], with the item also sliding up into place. */
fun Modifier.staggeredSlideIn(visible: Boolean, index: Int, total: Int): Modifier = composed {
    val progress by animateFloatAsState(
        targetValue = if (visible) 1f else 0f,
        animationSpec = tween(STAGGER_DURATION_MILLIS, delayMillis = staggerDelay(index, total)),
        label = "staggeredSlideIn",
    )
    val offset = with(LocalDensity.current) { 24.dp.toPx() }
    graphicsLayer {
        alpha = progress
        translationY = (1f - progress) * offset
    }
}

/** Marks a chosen option: the accent border and the chip colour of a selected item. */
fun Modifier.selectionHighlight(selected: Boolean): Modifier = composed {
    val colors = AppTheme.colors
    val shape = AppTheme.shapes.pill
    this
        .border(
            width = if (selected) 2.dp else 1.dp,
            color = if (selected) colors.accent else colors.border,
            shape = shape,
        )
        .background(if (selected) colors.chipSelected else colors.chipUnselected, shape)
}

/** The title and subtitle of an onboarding screen, the first two items of its staggered entrance. */
@Composable
fun StaggeredHeader(visible: Boolean, title: String, subtitle: String, itemCount: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline,
            textAlign = TextAlign.Center,
            modifier = Modifier.staggeredSlideIn(visible, 0, itemCount),
        )
        if (subtitle.isNotEmpty()) {
            Text(
                text = subtitle,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
                modifier = Modifier.staggeredAppearance(visible, 1, itemCount),
            )
        }
    }
}

/** Item [index] starts [STAGGER_STEP_MILLIS] after the one before; [total] only bounds the index. */
private fun staggerDelay(index: Int, total: Int): Int =
    index.coerceIn(0, maxOf(total - 1, 0)) * STAGGER_STEP_MILLIS
