package app.feed

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import theme.AppTheme

/**
 * The screens' top bar: [title] in the theme's title style, [navigationIcon] at the start (a
 * [BackButton] or [CloseButton]) and [actions] at the end, on the theme's background unless
 * [colors] says otherwise.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppTopBar(
    title: String,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    colors: TopAppBarColors? = null,
    modifier: Modifier = Modifier,
) {
    TopAppBar(
        title = { Text(text = title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = colors ?: TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.background,
            titleContentColor = AppTheme.colors.textPrimary,
            navigationIconContentColor = AppTheme.colors.textPrimary,
            actionIconContentColor = AppTheme.colors.textPrimary,
        ),
    )
}

/** An arrow that goes back: calls [onClick] when tapped. */
@Composable
fun BackButton(onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = Modifier.semantics { contentDescription = "Back" }) {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = AppTheme.colors.textPrimary)
    }
}

/** A cross that closes the screen: calls [onClick] when tapped. */
@Composable
fun CloseButton(modifier: Modifier = Modifier, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier.semantics { contentDescription = "Close" }) {
        Icon(imageVector = Icons.Filled.Close, contentDescription = null, tint = AppTheme.colors.textPrimary)
    }
}
