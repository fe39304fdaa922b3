/*
 * One-argument function that passes its captured Counter and an Offset argument to
 * AdventDayScreenKt.scrollTo and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;
import androidx.compose.ui.geometry.Offset;
import runtime.Counter;

public final class PainterMapper implements Function1 {
    public final Counter painter;
    public PainterMapper(Counter painter) {
        this.painter = painter;
    }
    @Override
    public Object invoke(Object obj0) {
        return AdventDayScreenKt.scrollTo(this.painter, (Offset)obj0);
    }
}
