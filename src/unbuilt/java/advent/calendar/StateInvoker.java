package advent.calendar;

public final class StateInvoker implements fw.k_2 {
    public final a1.q1_2 state;
    public StateInvoker(a1.q1_2 state) { this.state = state; }
    /**
     * An argument that is not a k2.s_2 throws ClassCastException before handleSizeChange runs.
     */
    @Override public final Object invoke(Object dimensions) {
        return AdventVerseEffectsKt.handleSizeChange(this.state, (k2.s_2) dimensions);
    }
}
