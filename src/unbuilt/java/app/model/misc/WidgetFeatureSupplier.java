/*
 * Function0 whose invoke() returns Widget.getFeatures(), called afresh on every invocation.
 */
package app.model.misc;

import com.velmerel.model.Widget;

import kotlin.jvm.functions.Function0;

public final class WidgetFeatureSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Widget.getFeatures();
    }
}
