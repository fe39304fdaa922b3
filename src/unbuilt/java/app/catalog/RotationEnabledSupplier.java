/*
 * Supplier that returns FreeRotation.isRotationEnabled, reading it again each time invoke runs.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class RotationEnabledSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FreeRotation.isRotationEnabled();
    }
}
