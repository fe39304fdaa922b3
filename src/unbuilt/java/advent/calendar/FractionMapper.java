/*
 * One-argument function that passes its captured palette, float fraction and boolean flag,
 * followed by a DrawScope2 argument, to TimeZoneKt.drawShimmerFor and returns that method's
 * result.
 */
package advent.calendar;

import drawing.DrawScope2;
import kotlin.jvm.functions.Function1;

public final class FractionMapper implements Function1 {
    public final AdventPalette theme;
    public final float fraction;
    public final boolean flag;
    public FractionMapper(AdventPalette theme, float fraction, boolean flag) {
        this.theme = theme;
        this.fraction = fraction;
        this.flag = flag;
    }
    @Override
    public Object invoke(Object obj0) {
        return TimeZoneKt.drawShimmerFor(this.theme, this.fraction, this.flag, (DrawScope2)obj0);
    }
}
