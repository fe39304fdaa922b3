/*
 * A DisposableEffect result whose disposal does nothing, for effects that need no cleanup.
 */
package app.widget

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() { }
}
