/*
 * Loads the pin-to-widget state, then stores the pending value in callback only when it exists and
 * the widget's type is supported; in every other case callback is set to null.
 */
package app.widget

import android.content.Context
import androidx.compose.runtime.MutableState
import com.velmerel.model.Widget
import com.velmerel.widgets.usecases.PinToWidgetUseCase

internal suspend fun pinWidgetCoroutine(context: Context, widget: Widget, callback: MutableState<Any?>) {
    PinToWidgetUseCase.load(context)
    val pending = PinToWidgetUseCase.getPending()
    callback.value =
        if (pending != null && PinToWidgetUseCase.isSupported(widget.type)) pending else null
}
