/*
 * Function0 whose invoke() returns Widget.getFirst(), called afresh each time.
 */
package app.model.misc;

import com.velmerel.model.Widget;

import kotlin.jvm.functions.Function0;

public final class WidgetFirstSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Widget.getFirst();
    }
}
