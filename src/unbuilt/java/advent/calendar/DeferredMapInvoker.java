/*
 * Captures an int index, a Map, a Function0 and a MutableState, and each no-argument invoke hands
 * all four to AdventReturnTomorrowKt.laterTapped. DeferredMapIntInvoker has identical fields but
 * targets promptDismissed, so the class chosen decides which call runs.
 */
package advent.calendar;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class DeferredMapInvoker implements Function0 {
    public final int index;
    public final Map map;
    public final Function0 block;
    public final androidx.compose.runtime.MutableState state;

    public DeferredMapInvoker(int index, Map map, Function0 block, androidx.compose.runtime.MutableState state) {
        this.index = index;
        this.map = map;
        this.block = block;
        this.state = state;
    }

    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.laterTapped(this.index, this.map, this.block, this.state);
    }
}
