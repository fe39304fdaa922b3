/*
 * Binds one GraphicsLayer to AdventDayRoute.drawVerseOverlay, producing a one-argument draw
 * callback. The same layer reference is passed on every call, never a new one.
 */
package advent.calendar;

public final class DrawVerseOverlayLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.graphics.layer.GraphicsLayer state;

    public DrawVerseOverlayLambda(androidx.compose.ui.graphics.layer.GraphicsLayer state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an androidx.compose.ui.graphics.drawscope.ContentDrawScope, or the cast throws ClassCastException.
        return AdventDayRoute.drawVerseOverlay(this.state, (androidx.compose.ui.graphics.drawscope.ContentDrawScope) p0);
    }
}
