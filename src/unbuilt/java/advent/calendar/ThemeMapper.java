/*
 * A content-draw callback that passes its captured PortalState and each ContentDrawScope it
 * receives to ZoomTransition.drawClipped, and returns the result.
 */
package advent.calendar;

public final class ThemeMapper implements kotlin.jvm.functions.Function1 {
    public final PortalState $shape;

    public ThemeMapper(PortalState portalState) {
        this.$shape = portalState;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-androidx.compose.ui.graphics.drawscope.ContentDrawScope argument throws ClassCastException before drawClipped runs.
        return ZoomTransition.drawClipped(this.$shape, (androidx.compose.ui.graphics.drawscope.ContentDrawScope) obj);
    }
}
