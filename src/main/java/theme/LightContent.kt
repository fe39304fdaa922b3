package theme

import androidx.compose.runtime.Composable

/** True when the theme's background is dark, so texts and controls on it are drawn light. */
@Composable
fun shouldUseLightContent(): Boolean = !AppTheme.colors.isLight
