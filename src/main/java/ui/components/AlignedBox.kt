package ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Where [AlignedBox] places its content. */
enum class ContentAlignment(val alignment: Alignment) {
    TopLeft(Alignment.TopStart),
    TopCenter(Alignment.TopCenter),
    BottomLeft(Alignment.BottomStart),
}

/** Shows [content] in a full-width box, placed by [alignment]. */
@Composable
fun AlignedBox(
    content: @Composable () -> Unit,
    alignment: ContentAlignment,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = alignment.alignment) {
        content()
    }
}
