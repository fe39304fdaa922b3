/*
 * Bundles a scene, ten Animatable values, a State, a MutableState, a palette, an AdventDay, two
 * ints, a double, a List, two booleans and five callbacks into a three-argument Kotlin function.
 * invoke passes the twenty-six captured values to AdventDayScreenKt.renderAdventDayContent in
 * constructor order, followed by the received scope, Composer and Integer, and returns that
 * result. Within this class, only the position of each argument in that call binds a field to its
 * parameter. A new value must therefore go at the same place in the field list, the constructor
 * and the call.
 */
package advent.calendar;

import com.velmerel.advent.AdventDay;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AdventDayLayoutInvoker implements kotlin.jvm.functions.Function3 {
    public final com.velmerel.advent.AdventScene scene;
    public final androidx.compose.animation.core.Animatable offsetX;
    public final androidx.compose.animation.core.Animatable offsetY;
    public final androidx.compose.animation.core.Animatable scaleX;
    public final androidx.compose.animation.core.Animatable scaleY;
    public final androidx.compose.animation.core.Animatable rotation;
    public final androidx.compose.animation.core.Animatable fade;
    public final androidx.compose.runtime.State flag;
    public final androidx.compose.animation.core.Animatable slide;
    public final Function0 onTap;
    public final androidx.compose.animation.core.Animatable reveal;
    public final AdventPalette palette;
    public final Function0 onLongPress;
    /**
     * index and count are separate ints at different positions, index after onLongPress and count
     * after shimmer, so moving either one during a reorder is not caught by the types.
     */
    public final int index;
    public final AdventDay day;
    public final androidx.compose.animation.core.Animatable shimmer;
    public final int count;
    /**
     * progress is the only double here; a float or int passed to the constructor widens to it
     * without a cast.
     */
    public final double progress;
    public final androidx.compose.animation.core.Animatable glow;
    public final Function0 onDismiss;
    public final boolean isSelected;
    public final Function0 onSecondary;
    public final List items;
    public final boolean isEnabled;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final androidx.compose.runtime.MutableState state;

    /**
     * Ten androidx.compose.animation.core.Animatable values and four Function0 callbacks are mixed in with ints and booleans; the
     * compiler cannot catch a swap between neighbours of the same type, such as scaleX and scaleY.
     */
    public AdventDayLayoutInvoker(com.velmerel.advent.AdventScene scene, androidx.compose.animation.core.Animatable offsetX, androidx.compose.animation.core.Animatable offsetY, androidx.compose.animation.core.Animatable scaleX, androidx.compose.animation.core.Animatable scaleY, androidx.compose.animation.core.Animatable rotation, androidx.compose.animation.core.Animatable fade, androidx.compose.runtime.State flag, androidx.compose.animation.core.Animatable slide, Function0 onTap, androidx.compose.animation.core.Animatable reveal, AdventPalette palette, Function0 onLongPress, int index, AdventDay day, androidx.compose.animation.core.Animatable shimmer, int count, double progress, androidx.compose.animation.core.Animatable glow, Function0 onDismiss, boolean isSelected, Function0 onSecondary, List items, boolean isEnabled, kotlin.jvm.functions.Function1 onSelect, androidx.compose.runtime.MutableState state) {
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

    /**
     * The first argument must be a BoxWithConstraintsScope, the second a Composer and the third an
     * Integer; any other type throws ClassCastException at the cast, before renderAdventDayContent
     * runs.
     */
    @Override public final Object invoke(Object scope, Object composer, Object changed) {
        return AdventDayScreenKt.renderAdventDayContent(this.scene, this.offsetX, this.offsetY, this.scaleX, this.scaleY, this.rotation, this.fade, this.flag, this.slide, this.onTap, this.reveal, this.palette, this.onLongPress, this.index, this.day, this.shimmer, this.count, this.progress, this.glow, this.onDismiss, this.isSelected, this.onSecondary, this.items, this.isEnabled, this.onSelect, this.state, (androidx.compose.foundation.layout.BoxWithConstraintsScope) scope, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
