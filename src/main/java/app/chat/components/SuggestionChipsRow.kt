/*
 * Renders a vertical list of suggestion chips that fade and slide in from the left one after
 * another, and passes the tapped chip back through onChipClicked. SuggestionChipsRow keys the
 * whole column on the chips' ids. AnimatedSuggestionChip remembers its own visibility state,
 * created already targeting visible, so each chip plays its entry animation once per key.
 */
package app.chat.components

import androidx.compose.animation.AnimatedVisibility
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.DrawableIds
import app.chat.model.ChatChip
import app.icons.ThemeTokens

@Composable
fun SuggestionChipsRow(
    chips: List<ChatChip>,
    onChipClicked: (ChatChip) -> Unit
) {
    // Joining every internalId into one key means any change in the ids or their order drops the
    // remembered states below, so the chips animate in again; an unchanged id list keeps the
    // current state and nothing replays.
    key(chips.joinToString { it.internalId }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The index sets the stagger, e.g. the third chip (i = 2) starts after 200 + 2 * 400 =
            // 1000 ms.
            chips.forEachIndexed { i, chip ->
                AnimatedSuggestionChip(
                    label = chip.title,
                    index = i,
                    onClick = { onChipClicked(chip) }
                )
            }
        }
    }
}

@Composable
private fun AnimatedSuggestionChip(label: String, index: Int, onClick: () -> Unit) {
    val chipShape = RoundedCornerShape(24.dp)
    val textColor = ThemeTokens.colorScheme.chipBackground
    // The icon uses the text colour at half its own alpha, e.g. alpha 1.0 becomes 0.5.
    val iconTint = textColor.copy(alpha = textColor.alpha * 0.5f)
    // Starting at false with target true makes AnimatedVisibility run the enter transition on
    // first composition instead of showing the chip at once; remember keeps the state so
    // recomposition does not replay it.
    val visibleState = remember { MutableTransitionState(false).apply { targetState = true } }

    // Each chip fades and slides in from the left, staggered by its index
    AnimatedVisibility(
        visibleState = visibleState,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 500, delayMillis = 200 + index * 400),
            initialAlpha = 0f
        ) + slideInHorizontally(
            animationSpec = tween(durationMillis = 500, delayMillis = 200 + index * 400)
        ) { -it }
    ) {
        // Modifier order matters: the start padding sits outside the background and click area,
        // while the later padding is inside them, so the tap target matches the shaded shape.
        Row(
            modifier = Modifier
                .padding(start = 16.dp)
                .then(ChipStyle.background(chipShape, ThemeTokens.colorScheme.chipSurface))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = textColor,
                style = ThemeTokens.typography.labelMedium
            )
            Icon(
                painter = painterResource(id = DrawableIds.chip_icon),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = iconTint
            )
        }
    }
}
