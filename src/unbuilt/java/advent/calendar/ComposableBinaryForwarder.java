package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Holds every showActionButton argument except the last two, so the call repeats with the same
 * values. Only the androidx.compose.runtime.Composer and Integer come from invoke.
 */
public final class ComposableBinaryForwarder implements kotlin.jvm.functions.Function2 {
    public final int dayIndex;
    public final String title;
    public final long seed;
    public final boolean enabled;
    public final Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final int style;
    public final int flags;

    public ComposableBinaryForwarder(int dayIndex, String title, long seed, boolean enabled, Function0 onClick, androidx.compose.ui.Modifier modifier, int style, int flags) {
        this.dayIndex = dayIndex;
        this.title = title;
        this.seed = seed;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.style = style;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Either cast throws ClassCastException on a wrong type. A null second argument passes the
        // cast.
        return AdventDayScreenKt.showActionButton(this.dayIndex, this.title, this.seed, this.enabled, this.onClick, this.modifier, this.style, this.flags, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
