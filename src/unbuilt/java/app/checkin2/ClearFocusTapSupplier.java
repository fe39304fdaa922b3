/*
 * Holds the same pair of fields as ClearFocusSupplier, but each no-argument call goes to
 * CheckInScreens.clearFocusAndRunTap instead.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class ClearFocusTapSupplier implements Function0 {
    public final s1.AnalyticsSupplier owner;
    public final Function0 supplier;

    public ClearFocusTapSupplier(s1.AnalyticsSupplier owner, Function0 supplier) {
        this.owner = owner;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.clearFocusAndRunTap(this.owner, this.supplier);
    }
}
