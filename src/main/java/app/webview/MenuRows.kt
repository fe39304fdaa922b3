package app.webview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.feed.AppTopBar
import app.feed.BackButton
import theme.AppTheme

/**
 * A menu screen's frame: the top bar with [title] and a back arrow calling [onBack], and
 * [content] below it on the theme's background, given the bar's padding.
 */
@Composable
fun MenuScaffold(
    title: String,
    onBack: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    BarScaffold(title, onBack) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
        ) {
            content(padding)
        }
    }
}

/**
 * The same frame with [content] in a column inside the bar's padding and then [modifier], laid out
 * by [verticalArrangement]; [actions] stand in the top bar and [floatingActionButton] over the content.
 */
@Composable
fun PaddedMenuScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit,
) {
    BarScaffold(title, onBack, actions, floatingActionButton) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .padding(padding)
                .then(modifier),
            verticalArrangement = verticalArrangement,
            content = content,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BarScaffold(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Scaffold(
        topBar = {
            AppTopBar(
                title = title,
                navigationIcon = { BackButton(onClick = onBack) },
                actions = actions,
            )
        },
        floatingActionButton = floatingActionButton,
        containerColor = AppTheme.colors.background,
        content = content,
    )
}

/**
 * A list's rows ([row] for each of [items]), under the [empty] line where the list is read and has
 * nothing in it (null [items]: not read yet).
 */
@Composable
fun <T> MenuList(items: List<T>?, empty: String?, row: @Composable LazyItemScope.(T) -> Unit) {
    if (empty != null && items != null && items.isEmpty()) {
        EmptyText(empty)
    }
    LazyColumn(
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        items(items.orEmpty()) { row(it) }
    }
}

/** The line a list shows while it has nothing in it. */
@Composable
fun EmptyText(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.body,
        color = AppTheme.colors.textSecondary,
        modifier = Modifier.padding(24.dp),
    )
}

/**
 * A list row: [text] in [style] across the row (a tap calls [onClick] where there is one) and
 * [icons] at its end.
 */
@Composable
fun TextRow(
    text: String,
    onClick: (() -> Unit)?,
    style: TextStyle = AppTheme.typography.quote,
    verticalPadding: Dp = 8.dp,
    icons: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(start = 24.dp, end = 8.dp, top = verticalPadding, bottom = verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            style = style,
            color = AppTheme.colors.textPrimary,
            modifier = Modifier.weight(1f),
        )
        icons()
    }
}

/** An icon button of a row, in the secondary text colour. */
@Composable
fun RowIcon(icon: ImageVector, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = description, tint = AppTheme.colors.textSecondary)
    }
}

/** The same button with a drawable icon. */
@Composable
fun RowIcon(icon: Painter, description: String, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(icon, contentDescription = description, tint = AppTheme.colors.textSecondary)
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
