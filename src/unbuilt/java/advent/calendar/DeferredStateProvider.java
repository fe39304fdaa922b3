/*
 * No-argument function that passes its captured Function1 and ShareOption, in that order, to
 * AdventDayScreenKt.invokeItemCallback and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class DeferredStateProvider implements Function0 {
    public final Function1 mapper;
    public final ShareOption source;
    public DeferredStateProvider(Function1 mapper, ShareOption source) {
        this.mapper = mapper;
        this.source = source;
    }
    @Override
    public Object invoke() {
        return AdventDayScreenKt.invokeItemCallback(this.mapper, this.source);
    }
}
