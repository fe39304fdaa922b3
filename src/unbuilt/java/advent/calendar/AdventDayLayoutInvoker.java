package advent.calendar;

import com.velmerel.advent.AdventDay;

import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * Captures twenty-six values for renderAdventDayContent; scope, composer and changed flags are the
 * only inputs that change per call.
 */
public final class AdventDayLayoutInvoker implements fw.p_2 {
    public final com.velmerel.advent.AdventScene scene;
    public final y.a_2 offsetX;
    public final y.a_2 offsetY;
    public final y.a_2 scaleX;
    public final y.a_2 scaleY;
    public final y.a_2 rotation;
    public final y.a_2 fade;
    public final a1.j4_2 flag;
    public final y.a_2 slide;
    public final Function0 onTap;
    public final y.a_2 reveal;
    public final AdventPalette palette;
    public final Function0 onLongPress;
    public final int index;
    public final AdventDay day;
    public final y.a_2 shimmer;
    public final int count;
    public final double progress;
    public final y.a_2 glow;
    public final Function0 onDismiss;
    public final boolean isSelected;
    public final Function0 onSecondary;
    public final List items;
    public final boolean isEnabled;
    public final fw.k_2 onSelect;
    public final a1.q1_2 state;

    /**
     * Ten y.a_2 values and four Function0 callbacks are mixed in with ints and booleans; the
     * compiler cannot catch a swap between neighbours of the same type, such as scaleX and scaleY.
     */
    public AdventDayLayoutInvoker(com.velmerel.advent.AdventScene scene, y.a_2 offsetX, y.a_2 offsetY, y.a_2 scaleX, y.a_2 scaleY, y.a_2 rotation, y.a_2 fade, a1.j4_2 flag, y.a_2 slide, Function0 onTap, y.a_2 reveal, AdventPalette palette, Function0 onLongPress, int index, AdventDay day, y.a_2 shimmer, int count, double progress, y.a_2 glow, Function0 onDismiss, boolean isSelected, Function0 onSecondary, List items, boolean isEnabled, fw.k_2 onSelect, a1.q1_2 state) {
        this.scene = scene;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotation = rotation;
        this.fade = fade;
        this.flag = flag;
        this.slide = slide;
        this.onTap = onTap;
        this.reveal = reveal;
        this.palette = palette;
        this.onLongPress = onLongPress;
        this.index = index;
        this.day = day;
        this.shimmer = shimmer;
        this.count = count;
        this.progress = progress;
        this.glow = glow;
        this.onDismiss = onDismiss;
        this.isSelected = isSelected;
        this.onSecondary = onSecondary;
        this.items = items;
        this.isEnabled = isEnabled;
        this.onSelect = onSelect;
        this.state = state;
    }

    @Override public final Object invoke(Object scope, Object composer, Object changed) {
        // Keep this order identical to renderAdventDayContent; index and count are ints with other
        // arguments between them, so moving one still compiles.
        return AdventDayScreenKt.renderAdventDayContent(this.scene, this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.rotation, this.fade, this.flag, this.slide, this.onTap, this.reveal, this.palette, this.onLongPress, this.index, this.day, this.shimmer, this.count, this.progress, this.glow, this.onDismiss, this.isSelected, this.onSecondary, this.items, this.isEnabled, this.onSelect, this.state, (f0.d_2) scope, (a1.l_2) composer, (Integer) changed);
    }
}
