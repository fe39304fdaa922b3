/*
 * One-argument function that passes its captured long color and a DrawScope2 argument to
 * SizeHelpers.sizeOf and returns that method's result.
 */
package advent.calendar;

import drawing.DrawScope2;
import kotlin.jvm.functions.Function1;

public final class SizeMapper2 implements Function1 {
    public final long color;
    public SizeMapper2(long color) {
        this.color = color;
    }
    @Override
    public Object invoke(Object obj0) {
        return SizeHelpers.sizeOf(this.color, (DrawScope2)obj0);
    }
}
