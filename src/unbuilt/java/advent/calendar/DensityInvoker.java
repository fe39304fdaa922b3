package advent.calendar;

public final class DensityInvoker implements fw.k_2 {
    public final i3.d_2 target;
    public final float offset;
    public final a1.o1_2 counter;

    public DensityInvoker(i3.d_2 target, float offset, a1.o1_2 counter) {
        this.target = target;
        this.offset = offset;
        this.counter = counter;
    }

    /**
     * target, offset and counter are fixed; only the coordinates argument changes with each call.
     */
    @Override public final Object invoke(Object coordinates) {
        return AdventCalendarScreenKt.positionHeaderLabel(this.target, this.offset, this.counter, (i3.r_2) coordinates);
    }
}
