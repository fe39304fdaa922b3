package app.chat.components

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/** The chat bubbles' background: [color] filling [shape], the content clipped to it. */
internal object ChatBubbleDefaults {
    fun bubbleBackground(shape: Shape, color: Color): Modifier = Modifier.clip(shape).background(color, shape)
}

/** The suggestion chips' background: [color] filling [shape], the content clipped to it. */
internal object ChipStyle {
    fun background(shape: Shape, color: Color): Modifier = Modifier.clip(shape).background(color, shape)
}
