package app.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.feed.AppTopBar
import app.feed.BackButton
import theme.AppTheme

/**
 * A menu screen's frame: the top bar with [title] and a back arrow calling [onBack], and
 * [content] below it on the theme's background, given the bar's padding.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MenuScaffold(
    title: String,
    onBack: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            AppTopBar(
                title = title,
                navigationIcon = { BackButton(onClick = onBack) },
            )
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
        ) {
            content(padding)
        }
    }
}

/** A group title over the rows that follow it. */
@Composable
fun MenuHeader(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.label,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 6.dp),
    )
}

/**
 * One tappable row of a menu: [title], an optional [subtitle] under it and an optional [trailing]
 * text at the end; [onClick] runs on a tap unless [enabled] is false.
 */
@Composable
fun MenuRow(
    title: String,
    onClick: () -> Unit,
    subtitle: String? = null,
    trailing: String? = null,
    enabled: Boolean = true,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 24.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = AppTheme.typography.body,
                    color = if (enabled) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
                )
                if (subtitle != null) {
                    Text(
                        text = subtitle,
                        style = AppTheme.typography.caption,
                        color = AppTheme.colors.textSecondary,
                    )
                }
            }
            if (trailing != null) {
                Text(
                    text = trailing,
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.textAccent,
                    modifier = Modifier.padding(start = 12.dp),
                )
            }
        }
        HorizontalDivider(color = AppTheme.colors.divider, modifier = Modifier.padding(horizontal = 24.dp))
    }
}
