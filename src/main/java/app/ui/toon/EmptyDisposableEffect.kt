/*
 * Effect result whose dispose does nothing, so leaving composition runs no cleanup.
 */
package app.ui.toon

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private class EmptyDisposableEffect(private val scope: DisposableEffectScope) :
    DisposableEffectResult {
    override fun dispose() {
    }
}
