package app.icons

import androidx.compose.ui.graphics.Color
import theme.AppColors

/** The colour behind a whole screen: the palette's background. */
fun AppColors.windowBackground(): Color = background
