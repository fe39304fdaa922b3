/*
 * Adapts a captured Function1 into a callback taking LayoutCoordinates. It hands both to
 * AdventCalendarScreenKt.tapHandlerFor and returns whatever that returns.
 */
package advent.calendar;

public final class ArgAdapterFunction implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function1 onTap;

    public ArgAdapterFunction(kotlin.jvm.functions.Function1 function1) {
        this.onTap = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-androidx.compose.ui.layout.LayoutCoordinates argument throws ClassCastException here.
        return AdventCalendarScreenKt.tapHandlerFor(this.onTap, (androidx.compose.ui.layout.LayoutCoordinates) obj);
    }
}
