/*
 * Lets a PointerInputScope call detectTapGestures with the stored callback; the call suspends
 * while it waits for gestures.
 */
package advent.calendar

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class TapHandler(private val onTap: () -> Unit) {

    suspend operator fun PointerInputScope.invoke() {
        detectTapGestures({ onTap() })
    }
}
