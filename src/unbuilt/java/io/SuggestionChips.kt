/*
 * Renders a vertical list of tappable suggestion chips that fade and slide in from the left one
 * after another. SuggestionChipsRow keys the whole column on the chip ids and passes each chip's
 * text, position and click callback to AnimatedSuggestionChip. AnimatedSuggestionChip holds a
 * remembered transition state and staggers its entry by index. animatedChip draws the pill itself:
 * a rounded background, the label and a dimmed trailing arrow, and reports clicks back with the
 * original chip.
 */
package io

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import chat.SuggestionChip
import app.icons.ThemeTokens

@Composable
fun SuggestionChipsRow(
    chips: List<SuggestionChip>,
    onChipClicked: (SuggestionChip) -> Unit
) {
    // Keyed on the chip ids so a new set of chips replays the entry animation
    key(chips.joinToString { it.id }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A chip's position in the list sets its stagger, so list order is also the order in
            // which the chips appear.
            chips.forEachIndexed { index, chip ->
                AnimatedSuggestionChip(
                    label = chip.text,
                    index = index,
                    onClick = { onChipClicked(chip) }
                )
            }
        }
    }
}

@Composable
private fun AnimatedSuggestionChip(label: String, index: Int, onClick: () -> Unit) {
    val chipShape = RoundedCornerShape(24.dp)
    val content = ThemeTokens.colors.onSurface
    // Uses half of the content color's own alpha: an opaque onSurface at 1.0 gives 0.5, and a
    // translucent one stays proportionally fainter.
    val trailingTint = content.copy(alpha = content.alpha * 0.5f)

    // Animation state for slide-in effect
    val animationState = remember {
        // Starting hidden and targeting visible makes the chip animate in on first composition.
        // Because the state is remembered, the chip stays visible through recompositions until the
        // outer key changes and discards it.
        MutableTransitionState(false).apply { targetState = true }
    }

    // Calculate delay based on chip index (0.4 second delay between chips)
    val animationDelay = index * 400 + 200

    // Fade and slide share the same duration and delay, so for index 2 both start at 1000 ms and
    // finish at 1500 ms.
    AnimatedVisibility(
        visibleState = animationState,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 500, delayMillis = animationDelay),
            initialAlpha = 0f
        ) + slideInHorizontally(
            animationSpec = tween(
                durationMillis = 500,
                delayMillis = animationDelay
            ),
            initialOffsetX = { -it } // Slide from left
        )
    ) {
        animatedChip(chipShape, onClick, label, content, trailingTint)
    }
}

@Composable
private fun AnimatedVisibilityScope.animatedChip(
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    label: String,
    content: Color,
    trailingTint: Color
) {
    // The 16 dp start padding lies outside the background and click area, while the 12/8 dp
    // padding lies inside them, so the whole pill is tappable but the inset is not.
    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .then(ChipBackground.modifier(shape, ThemeTokens.colors.surface))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            style = ThemeTokens.typography.labelLarge,
            color = content
        )
        Icon(
            painter = painterResource(R.drawable.arrow_forward),
            contentDescription = null,
            tint = trailingTint,
            modifier = Modifier.size(16.dp)
        )
    }
}
