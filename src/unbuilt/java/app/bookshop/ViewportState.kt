package app.bookshop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

/** Holds the viewport together with its latest laid-out rect as observable state. */
internal class ViewportState(val viewport: ColorStateHolder) {
    /**
     * Reads of [rect] track this state, so [setRect] triggers recomposition; it is Rect.Zero until
     * first set.
     */
    private val rectState: MutableState<Rect> = mutableStateOf(Rect.Zero)

    val rect: Rect get() = rectState.value

    fun setRect(rect: Rect) {
        rectState.value = rect
    }
}
