/*
 * Supplier that returns FreeRotation.getRemoteFlow whenever invoke is called.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class RotationFlowSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FreeRotation.getRemoteFlow();
    }
}
