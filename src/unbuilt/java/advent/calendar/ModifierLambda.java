/*
 * Two-argument function that keeps a card state, a click callback, a Modifier and two ints. Each
 * invoke passes all five, in field order, followed by the Composer and Integer it receives, to
 * TimeZoneKt.adventTodayCardFor and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

public final class ModifierLambda implements Function2 {
    public final AdventTodayCardState spec;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final int width;
    public final int height;
    public ModifierLambda(AdventTodayCardState spec, Function0 onClick, androidx.compose.ui.Modifier modifier, int width, int height) {
        this.spec = spec;
        this.onClick = onClick;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        // v0 must be a Composer and v1 an Integer; either cast throws ClassCastException for any
        // other type.
        return TimeZoneKt.adventTodayCardFor(this.spec, this.onClick, this.modifier, this.width, this.height, (Composer)v0, (Integer)v1);
    }
}
