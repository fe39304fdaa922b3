package advent.calendar;

public final class ColorStateInvoker implements fw.k_2 {
    public final y.a_2 fade;
    public ColorStateInvoker(y.a_2 fade) { this.fade = fade; }
    @Override public final Object invoke(Object graphicsLayer) {
        // Passes the stored fade value, with each graphics layer, to applyBadgeFadeFor.
        return AdventCalendarScreenKt.applyBadgeFadeFor(this.fade, (androidx.compose.ui.graphics.c_2) graphicsLayer);
    }
}
