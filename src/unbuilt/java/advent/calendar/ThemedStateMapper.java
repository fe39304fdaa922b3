/*
 * A graphics-layer callback that forwards a captured ProgressCurve, Animatable and State, then the
 * GraphicsLayerScope argument, to AdventCalendarScreenKt.applyHeaderTransformFor.
 */
package advent.calendar;

public final class ThemedStateMapper implements kotlin.jvm.functions.Function1 {
    public final ProgressCurve scale;
    public final androidx.compose.animation.core.Animatable progress;
    public final androidx.compose.runtime.State isVisible;

    /**
     * The Animatable and State are stored as references rather than read here, so no value is
     * fixed at construction.
     */
    public ThemedStateMapper(ProgressCurve progressCurve, androidx.compose.animation.core.Animatable animatable, androidx.compose.runtime.State visibleState) {
        this.scale = progressCurve;
        this.progress = animatable;
        this.isVisible = visibleState;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventCalendarScreenKt.applyHeaderTransformFor(this.scale, this.progress, this.isVisible, (androidx.compose.ui.graphics.GraphicsLayerScope) obj);
    }
}
