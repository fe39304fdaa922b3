package app.theme

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.obdano.ObdaNoPreset
import com.velmerel.vocabulary.R
import theme.AppTheme
import theme.raisedColors

/**
 * One widget preset of a preset list: a tile in the preset's tone, outlined in the accent colour
 * when [isSelected] and showing a lock when [isLocked]; a tap calls [onClick].
 */
@Composable
fun ToonPresetItem(
    preset: ObdaNoPreset,
    isSelected: Boolean,
    isLocked: Boolean,
    onClick: () -> Unit,
) {
    val shape = AppTheme.shapes.card
    Box(
        modifier = Modifier
            .padding(4.dp)
            .size(72.dp)
            .background(AppTheme.colors.raisedColors(preset.tone).container, shape)
            .border(2.dp, if (isSelected) AppTheme.colors.accent else Color.Transparent, shape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        if (isLocked) {
            Image(
                painter = painterResource(R.drawable.ic_lock),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
        }
    }
}
