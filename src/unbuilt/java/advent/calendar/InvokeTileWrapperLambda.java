/*
 * No-argument action that passes a one-argument function and one AdventTile to
 * AdventCalendarScreenKt.invokeTileWrapper, so a per-tile call can be stored and run later with no
 * inputs.
 */
package advent.calendar;

import com.velmerel.advent.AdventTile;

import kotlin.jvm.functions.Function0;

public final class InvokeTileWrapperLambda implements Function0 {
    public final kotlin.jvm.functions.Function1 source;
    public final AdventTile config;

    public InvokeTileWrapperLambda(kotlin.jvm.functions.Function1 source, AdventTile config) {
        this.source = source;
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return AdventCalendarScreenKt.invokeTileWrapper(this.source, this.config);
    }
}
