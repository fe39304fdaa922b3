/*
 * Captures a ScreenState, a Function1 and an AdventTodayCardState, and on each no-argument invoke
 * returns AdventCalendarScreenKt.notifyUnopenedTapFor called with those three; onNotify is handed
 * on, not called here.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ProviderSupplierInvoker implements Function0 {
    public final ScreenState screenState;
    public final kotlin.jvm.functions.Function1 onNotify;
    public final AdventTodayCardState card;

    public ProviderSupplierInvoker(ScreenState screenState, kotlin.jvm.functions.Function1 onNotify, AdventTodayCardState card) {
        this.screenState = screenState;
        this.onNotify = onNotify;
        this.card = card;
    }

    @Override public final Object invoke() {
        return AdventCalendarScreenKt.notifyUnopenedTapFor(this.screenState, this.onNotify, this.card);
    }
}
