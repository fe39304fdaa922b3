package ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import theme.AppTheme

/** An explanatory paragraph under a screen's title: body text, centred, in the secondary colour. */
@Composable
fun InfoText(
    text: String,
    modifier: Modifier = Modifier,
    textColor: Color = AppTheme.colors.textSecondary,
) {
    Text(
        text = text,
        modifier = modifier.fillMaxWidth(),
        color = textColor,
        style = AppTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}
