package advent.calendar;

public final class DoubleBoundsInvoker implements fw.k_2 {
    public final double time;
    public final t1.h_2 bounds;
    public final AdventPalette palette;
    public final AdventTint tint;

    public DoubleBoundsInvoker(double time, t1.h_2 bounds, AdventPalette palette, AdventTint tint) {
        this.time = time;
        this.bounds = bounds;
        this.palette = palette;
        this.tint = tint;
    }

    /**
     * time, bounds, palette and tint are fixed; only the drawing scope changes from call to call.
     */
    @Override public final Object invoke(Object size) {
        return AdventVerseEffectsKt.drawSparks(this.time, this.bounds, this.palette, this.tint, (w1.f_2) size);
    }
}
