package app.theme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * One widget of a widget gallery: its [title], its [preview] drawable (none when 0) and a button
 * that adds it to the home screen ([onClick]), which reads "Added" once it is [installed].
 */
@Composable
fun WidgetCard(
    title: String,
    @DrawableRes preview: Int,
    installed: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.cardBackground, AppTheme.shapes.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        if (preview != 0) {
            Image(
                painter = painterResource(preview),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(120.dp),
                contentScale = ContentScale.Fit,
            )
        }
        TextButton(onClick = onClick) {
            Text(
                stringResource(if (installed) R.string.widget_card_added else R.string.widget_card_add),
                style = AppTheme.typography.button,
                color = AppTheme.colors.accent,
            )
        }
    }
}
