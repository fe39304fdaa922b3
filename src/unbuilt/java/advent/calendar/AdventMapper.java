package advent.calendar;

public final class AdventMapper implements fw.k_2 {
    public final a1.q1_2 $colorShift$delegate;
    public final PortalState $fontLoader;
    public final DayKeysPlaceholder $textMeasurer;

    /**
     * The constructor takes state object, holder, measurer; the call passes them in the order
     * fontLoader, colorShift, textMeasurer.
     */
    public AdventMapper(PortalState portalState, a1.q1_2 state, DayKeysPlaceholder dayKeysPlaceholder) {
        this.$fontLoader = portalState;
        this.$colorShift$delegate = state;
        this.$textMeasurer = dayKeysPlaceholder;
    }

    @Override
    public final Object invoke(Object obj) {
        return ZoomTransition.drawCardShadow(this.$fontLoader, this.$colorShift$delegate, this.$textMeasurer, (w1.f_2) obj);
    }
}
