package advent.calendar;

/**
 * Keeps the curve, animatable and visibility state and passes them with each c_2 argument.
 */
public final class ThemedStateMapper implements fw.k_2 {
    public final ProgressCurve scale;
    public final y.a_2 progress;
    public final a1.j4_2 isVisible;

    public ThemedStateMapper(ProgressCurve progressCurve, y.a_2 animatable, a1.j4_2 visibleState) {
        this.scale = progressCurve;
        this.progress = animatable;
        this.isVisible = visibleState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any other argument type throws ClassCastException.
        return AdventCalendarScreenKt.applyHeaderTransformFor(this.scale, this.progress, this.isVisible, (androidx.compose.ui.graphics.c_2) obj);
    }
}
