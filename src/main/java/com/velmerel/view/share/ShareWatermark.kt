package com.velmerel.view.share

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmerel.vocabulary.R
import theme.AppTheme

/** The watermark under a shared picture's preview, when [visible]: the app's mark and what is shared. */
@Composable
fun ShareWatermark(visible: Boolean, text: String, modifier: Modifier, alignment: Alignment.Horizontal) {
    if (!visible) return
    Column(modifier = modifier, horizontalAlignment = alignment) {
        Text(text = "${stringResource(R.string.watermark)} $text", color = AppTheme.colors.textPrimary)
    }
}
