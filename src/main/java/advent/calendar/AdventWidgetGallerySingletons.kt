/*
 * Holds one shared lazy-list item lambda that draws the widget at the given index.
 */
package advent.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object AdventWidgetGallerySingletons {
    val galleryItemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
        AdventWidgetGalleryItem(widgets[index])
    }
}
