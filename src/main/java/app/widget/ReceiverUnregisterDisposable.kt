/*
 * Unregisters the widget-pinned receiver from the activity when the effect is disposed, and
 * ignores the IllegalArgumentException thrown when the receiver is not registered.
 */
package app.widget

import androidx.compose.runtime.DisposableEffectResult
import app.screen.BaseActivity

public class ReceiverUnregisterDisposable(
    private val activity: BaseActivity,
    private val receiver: WidgetPinnedReceiver
) : DisposableEffectResult {
    override fun dispose() {
        try {
            activity.unregisterReceiver(receiver)
        } catch (_: IllegalArgumentException) { }
    }
}
