package advent.calendar;

/**
 * enabled, palette and color are final, so changing any of them needs a new instance.
 */
public final class DrawBorderLambda implements fw.k_2 {
    public final boolean enabled;
    public final a1.j4_2 palette;
    public final long color;

    public DrawBorderLambda(boolean enabled, a1.j4_2 palette, long color) {
        this.enabled = enabled;
        this.palette = palette;
        this.color = color;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventMainBarKt.drawBorder(this.enabled, this.palette, this.color, (w1.c_2) p0);
    }
}
