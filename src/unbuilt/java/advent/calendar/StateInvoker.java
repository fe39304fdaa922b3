package advent.calendar;

public final class StateInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.runtime.MutableState state;
    public StateInvoker(androidx.compose.runtime.MutableState state) { this.state = state; }
    /**
     * An argument that is not an androidx.compose.ui.layout.LayoutCoordinates throws ClassCastException before handleSizeChange runs.
     */
    @Override public final Object invoke(Object dimensions) {
        return AdventVerseEffectsKt.handleSizeChange(this.state, (androidx.compose.ui.layout.LayoutCoordinates) dimensions);
    }
}
