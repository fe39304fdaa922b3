/*
 * A draw callback that, given a DrawScope, calls ZoomTransition.drawCardShadow with a PortalState,
 * a MutableState and a DayKeysPlaceholder captured at construction.
 */
package advent.calendar;

public final class AdventMapper implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.MutableState $colorShift$delegate;
    public final PortalState $fontLoader;
    public final DayKeysPlaceholder $textMeasurer;

    /**
     * The constructor takes the PortalState first and the DayKeysPlaceholder last, and invoke
     * passes them in that same order.
     */
    public AdventMapper(PortalState portalState, androidx.compose.runtime.MutableState state, DayKeysPlaceholder dayKeysPlaceholder) {
        this.$fontLoader = portalState;
        this.$colorShift$delegate = state;
        this.$textMeasurer = dayKeysPlaceholder;
    }

    @Override
    public final Object invoke(Object obj) {
        return ZoomTransition.drawCardShadow(this.$fontLoader, this.$colorShift$delegate, this.$textMeasurer, (androidx.compose.ui.graphics.drawscope.DrawScope) obj);
    }
}
