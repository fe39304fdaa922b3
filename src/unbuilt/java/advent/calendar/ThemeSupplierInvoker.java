package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Captures the scope and both progress values, so launchRevealAnimations can start later with no
 * arguments.
 */
public final class ThemeSupplierInvoker implements Function0 {
    public final ez.p0_2 scope;
    public final Function0 onFinished;
    public final y.a_2 revealProgress;
    public final y.a_2 fadeProgress;

    public ThemeSupplierInvoker(ez.p0_2 scope, Function0 onFinished, y.a_2 revealProgress, y.a_2 fadeProgress) {
        this.scope = scope;
        this.onFinished = onFinished;
        this.revealProgress = revealProgress;
        this.fadeProgress = fadeProgress;
    }

    @Override public final Object invoke() {
        // revealProgress comes before fadeProgress, and both share one type.
        return AdventDayScreenKt.launchRevealAnimations(this.scope, this.onFinished, this.revealProgress, this.fadeProgress);
    }
}
