package com.velmerel.view.share

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** The colours of the app's mark on a shared picture: a dark pill or a light one. */
enum class ShareButtonTheme { Light, Dark }

/**
 * The app's mark on a shared picture: [text] in a pill of [theme]'s colour, light text over a
 * dark picture ([isDark]) and dark text over a light one.
 */
@Composable
fun ShareButton(
    modifier: Modifier = Modifier,
    isDark: Boolean,
    theme: ShareButtonTheme,
    text: String,
) {
    val pill = if (theme == ShareButtonTheme.Dark) Color.Black.copy(alpha = 0.35f) else Color.White.copy(alpha = 0.8f)
    Text(
        text = text,
        modifier = modifier
            .background(pill, RoundedCornerShape(50))
            .padding(horizontal = 14.dp, vertical = 6.dp),
        color = if (isDark) Color.White else Color.Black,
        style = AppTheme.typography.label,
    )
}
