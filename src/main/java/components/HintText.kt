package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A short hint line; with [showScrim] it stands on a rounded shade so that it reads over a picture. */
@Composable
fun HintText(hint: String, showScrim: Boolean = false, modifier: Modifier = Modifier) {
    val shaded = if (showScrim) {
        modifier.background(AppTheme.colors.shadow, RoundedCornerShape(12.dp)).padding(horizontal = 12.dp, vertical = 6.dp)
    } else {
        modifier
    }
    Text(
        text = hint,
        modifier = shaded,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = AppTheme.typography.caption,
    )
}
