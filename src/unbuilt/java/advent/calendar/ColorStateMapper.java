package advent.calendar;

public final class ColorStateMapper implements fw.k_2 {
    public final y.a_2 $this_unaryMinus;

    public ColorStateMapper(y.a_2 animatable) {
        this.$this_unaryMinus = animatable;
    }

    @Override
    public final Object invoke(Object obj) {
        // The same animatable is passed on every call; it is never replaced.
        return AdventDayScreenKt.applyAlpha(this.$this_unaryMinus, (androidx.compose.ui.graphics.c_2) obj);
    }
}
