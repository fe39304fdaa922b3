package app.theme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.model.misc.WidgetType
import app.widget.screens.nameRes
import com.velmerel.managers.IntentFactory
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import themes.ThemeSource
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

/**
 * One widget kind of the widgets gallery: its name, a preview of its text in the [preview] theme's
 * font name and colour, and its button: "Add" pins it ([onClick]); once it is [installed],
 * "Customize" ([onClick]) and, where the launcher pins, "Add another" ([onClickSecondary]). Those
 * two are for premium users ([enabled]); a free user's card of a placed widget names the free
 * limit ([count]) instead, with "Get premium", which opens the premium screen.
 */
@Composable
fun WidgetCard(
    preview: ThemeSource,
    installed: Boolean,
    type: WidgetType,
    count: Int,
    onClick: () -> Unit,
    enabled: Boolean,
    onClickSecondary: (() -> Unit)?,
) {
    val title = stringResource(type.nameRes())
    val textColor = remember(preview.textColor) {
        runCatching { Color(android.graphics.Color.parseColor(preview.textColor)) }.getOrNull()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.cardBackground, AppTheme.shapes.card)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        Text(
            text = preview.fontName,
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background, AppTheme.shapes.card)
                .padding(16.dp),
            style = AppTheme.typography.headline,
            color = textColor ?: AppTheme.colors.textPrimary,
        )
        if (installed && !enabled) {
            Text(
                text = pluralStringResource(R.plurals.widgets_free_limit, count, count),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textSecondary,
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (installed && !enabled) {
                val context = LocalContext.current
                TextButton(onClick = {
                    context.startActivity(IntentFactory.createPremiumIntent(context).putExtra(IntentExtras.EXTRA_SOURCE, "Widgets"))
                }) {
                    Text(stringResource(R.string.get_premium), style = AppTheme.typography.button, color = AppTheme.colors.accent)
                }
            }
            TextButton(onClick = onClick, enabled = !installed || enabled) {
                Text(
                    stringResource(if (installed) R.string.widgets_customize else R.string.widgets_add),
                    style = AppTheme.typography.button,
                    color = AppTheme.colors.accent,
                )
            }
            if (installed && onClickSecondary != null) {
                TextButton(onClick = onClickSecondary, enabled = enabled) {
                    Text(
                        stringResource(R.string.widgets_add_another),
                        style = AppTheme.typography.button,
                        color = AppTheme.colors.accent,
                    )
                }
            }
        }
    }
}
