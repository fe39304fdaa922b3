/*
 * Captures a CoroutineScope, a completion callback and two Animatable values, and on each
 * no-argument invoke returns AdventDayScreenKt.launchRevealAnimations called with them.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ThemeSupplierInvoker implements Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Function0 onFinished;
    public final androidx.compose.animation.core.Animatable revealProgress;
    public final androidx.compose.animation.core.Animatable fadeProgress;

    /**
     * revealProgress and fadeProgress are both Animatable, so passing them in the opposite order
     * still compiles and puts each one in the other's position.
     */
    public ThemeSupplierInvoker(kotlinx.coroutines.CoroutineScope scope, Function0 onFinished, androidx.compose.animation.core.Animatable revealProgress, androidx.compose.animation.core.Animatable fadeProgress) {
        this.scope = scope;
        this.onFinished = onFinished;
        this.revealProgress = revealProgress;
        this.fadeProgress = fadeProgress;
    }

    @Override public final Object invoke() {
        return AdventDayScreenKt.launchRevealAnimations(this.scope, this.onFinished, this.revealProgress, this.fadeProgress);
    }
}
