/*
 * Supplies a pause-or-dispose result whose cleanup does nothing, for resume effects that need no
 * teardown.
 */
package advent.calendar

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope as LifecycleResumeEffectScope

class WidgetResumeEffect(private val scope: LifecycleResumeEffectScope) :
    LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() = Unit
}
