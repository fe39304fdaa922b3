/*
 * Captures a Density, a float offset and a MutableIntState, and on invoke passes them, with the
 * argument cast to IntSize, to AdventCalendarScreenKt.positionHeaderLabel.
 */
package advent.calendar;

public final class DensityInvoker implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.unit.Density target;
    public final float offset;
    public final androidx.compose.runtime.MutableIntState counter;

    public DensityInvoker(androidx.compose.ui.unit.Density target, float offset, androidx.compose.runtime.MutableIntState counter) {
        this.target = target;
        this.offset = offset;
        this.counter = counter;
    }

    /**
     * Although the parameter is named coordinates, it must be an IntSize; anything else throws
     * ClassCastException.
     */
    @Override public final Object invoke(Object coordinates) {
        return AdventCalendarScreenKt.positionHeaderLabel(this.target, this.offset, this.counter, (androidx.compose.ui.unit.IntSize) coordinates);
    }
}
