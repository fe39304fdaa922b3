package advent.calendar;

public final class TextLayoutLambda implements fw.k_2 {
    public final a1.n1_2 state;

    public TextLayoutLambda(a1.n1_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be a w2.p0_2, or the cast throws.
        return AdventMainBarKt.onTextLayout(this.state, (w2.p0_2) p0);
    }
}
