/*
 * Adapts AdventCalendarScreenKt.invokeTileBoundsFor into a layout-coordinates callback for one
 * AdventTile, carrying a two-argument action alongside it. Each LayoutCoordinates it receives is
 * forwarded with that tile and that action.
 */
package advent.calendar;

public final class InvokeTileBoundsLambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function2 action;
    public final com.velmerel.advent.AdventTile config;

    public InvokeTileBoundsLambda(kotlin.jvm.functions.Function2 action, com.velmerel.advent.AdventTile config) {
        this.action = action;
        this.config = config;
    }

    @Override
    public final Object invoke(Object p0) {
        // action and config are fixed. Only the androidx.compose.ui.layout.LayoutCoordinates argument changes between calls.
        return AdventCalendarScreenKt.invokeTileBoundsFor(this.action, this.config, (androidx.compose.ui.layout.LayoutCoordinates) p0);
    }
}
