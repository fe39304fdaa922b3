/*
 * Three-argument function that keeps ten values describing a board: state, curve, palette, four
 * flags, a weight and two callbacks. Each invoke passes all ten in field order to
 * TimeZoneKt.boardGridWrapper, followed by the ContentScope, Composer and Integer it receives, and
 * returns that method's result.
 */
package advent.calendar;

import content.ContentScope;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;

public final class MutedType implements Function3 {
    public final ScreenState state;
    public final ProgressCurve layout;
    public final AdventPalette theme;
    public final boolean enabled;
    public final boolean visible;
    public final boolean selected;
    /**
     * The weight is a boxed Float, so it can hold null, and it is passed on unchanged.
     */
    public final Float weight;
    public final boolean expanded;
    public final Function1 onSelect;
    public final Function2 onContent;
    public MutedType(ScreenState state, ProgressCurve layout, AdventPalette theme, boolean enabled, boolean visible, boolean selected, Float weight, boolean expanded, Function1 onSelect, Function2 onContent) {
        this.state = state;
        this.layout = layout;
        this.theme = theme;
        this.enabled = enabled;
        this.visible = visible;
        this.selected = selected;
        this.weight = weight;
        this.expanded = expanded;
        this.onSelect = onSelect;
        this.onContent = onContent;
    }
    @Override
    public Object invoke(Object v0, Object v1, Object v2) {
        // Each of the three arguments is cast, to ContentScope, Composer and Integer in turn, and
        // a wrong type throws ClassCastException.
        return TimeZoneKt.boardGridWrapper(this.state, this.layout, this.theme, this.enabled, this.visible, this.selected, this.weight, this.expanded, this.onSelect, this.onContent, (ContentScope)v0, (Composer)v1, (Integer)v2);
    }
}
