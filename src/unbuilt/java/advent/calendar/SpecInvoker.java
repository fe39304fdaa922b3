package advent.calendar;

public final class SpecInvoker implements fw.k_2 {
    public final AdventPalette palette;
    public SpecInvoker(AdventPalette palette) { this.palette = palette; }
    /**
     * Only the palette is fixed; each call supplies a new drawing scope.
     */
    @Override public final Object invoke(Object scope) {
        return AdventDayScreenKt.drawGradient(this.palette, (w1.f_2) scope);
    }
}
