/*
 * Function0 whose invoke() returns Widget.getList(), called afresh each time.
 */
package app.model.misc;

import com.velmerel.model.Widget;

import kotlin.jvm.functions.Function0;

public final class WidgetListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Widget.getList();
    }
}
