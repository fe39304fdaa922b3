/*
 * Two-argument function that keeps ten board values, among them a state, flags, a boxed Float, a
 * ProgressCurve, two callbacks and an int mask. Each invoke passes them in field order to
 * TimeZoneKt.adventBoardFor, followed by the Composer and Integer it receives.
 */
package advent.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class OptionalContentLambda implements Function2 {
    public final ScreenState state;
    public final boolean enabled;
    public final boolean checked;
    public final boolean focused;
    public final Float alpha;
    public final ProgressCurve style;
    public final boolean active;
    public final Function1 onToggle;
    public final Function2 content;
    public final int mask;
    public OptionalContentLambda(ScreenState state, boolean enabled, boolean checked, boolean focused, Float alpha, ProgressCurve style, boolean active, Function1 onToggle, Function2 content, int mask) {
        this.state = state;
        this.enabled = enabled;
        this.checked = checked;
        this.focused = focused;
        this.alpha = alpha;
        this.style = style;
        this.active = active;
        this.onToggle = onToggle;
        this.content = content;
        this.mask = mask;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        // The order here differs from MutedType's boardGridWrapper call: the ProgressCurve comes
        // after three booleans and the Float, and the int mask goes last. Any change to either
        // call must keep its own order.
        return TimeZoneKt.adventBoardFor(this.state, this.enabled, this.checked, this.focused, this.alpha, this.style, this.active, this.onToggle, this.content, this.mask, (Composer)v0, (Integer)v1);
    }
}
