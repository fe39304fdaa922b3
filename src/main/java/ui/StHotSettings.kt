package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import theme.AppTheme
import kotlin.math.roundToInt

/*
 * The parts of a settings card in a sheet: the card, a row with a title and the current choice
 * under it, and a volume slider.
 */

/** A card in the theme's card colour and shape, its [content] inset by [contentPadding]. */
@Composable
fun StHotCard(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.card)
            .background(AppTheme.colors.cardBackground)
            .padding(contentPadding)
    ) {
        content()
    }
}

/** A tappable row: [title], with [subtitle] (the current choice) under it when there is one. */
@Composable
fun StHotSettingsText(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .then(modifier)
    ) {
        Text(text = title, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
        if (subtitle.isNotEmpty()) {
            Text(text = subtitle, style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
        }
    }
}

/** A volume slider from 0 to 100, in whole steps. */
@Composable
fun StHotSlider(
    value: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    Slider(
        value = value.toFloat(),
        onValueChange = { onValueChange(it.roundToInt()) },
        valueRange = 0f..100f,
        modifier = modifier.fillMaxWidth()
    )
}
