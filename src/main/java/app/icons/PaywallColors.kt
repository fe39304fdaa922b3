package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import theme.AppColors

/** The paywalls' background: the theme's screen background. */
@Composable
@ReadOnlyComposable
fun AppColors.paywallBackground(): Color = background
