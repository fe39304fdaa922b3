package components

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/** Draws the theme's card background, in its card shape, behind the content. */
@Composable
fun Modifier.cardBackground(): Modifier = background(AppTheme.colors.cardBackground, AppTheme.shapes.card)
