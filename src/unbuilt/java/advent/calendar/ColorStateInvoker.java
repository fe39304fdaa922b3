/*
 * Holds one Animatable and, for each GraphicsLayerScope passed to invoke, calls
 * AdventCalendarScreenKt.applyBadgeFadeFor with both and returns its result.
 */
package advent.calendar;

public final class ColorStateInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.animation.core.Animatable fade;
    public ColorStateInvoker(androidx.compose.animation.core.Animatable fade) { this.fade = fade; }
    @Override public final Object invoke(Object graphicsLayer) {
        return AdventCalendarScreenKt.applyBadgeFadeFor(this.fade, (androidx.compose.ui.graphics.GraphicsLayerScope) graphicsLayer);
    }
}
