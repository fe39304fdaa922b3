/*
 * No-argument action forwarding a Map and a no-argument function to
 * AdventReturnTomorrowKt.toastEditTapped. The map is held by reference, so later changes to it are
 * seen.
 */
package advent.calendar;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ToastEditTappedLambda implements Function0 {
    public final Map items;
    public final Function0 provider;

    public ToastEditTappedLambda(Map items, Function0 provider) {
        this.items = items;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.toastEditTapped(this.items, this.provider);
    }
}
