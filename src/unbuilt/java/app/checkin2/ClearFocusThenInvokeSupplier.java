/*
 * Holds the same owner and supplier pair as ClearFocusSupplier, but each no-argument call goes to
 * CheckInScreens.clearFocusThenInvoke and returns that result.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class ClearFocusThenInvokeSupplier implements Function0 {
    public final s1.AnalyticsSupplier owner;
    public final Function0 supplier;

    public ClearFocusThenInvokeSupplier(s1.AnalyticsSupplier owner, Function0 supplier) {
        this.owner = owner;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.clearFocusThenInvoke(this.owner, this.supplier);
    }
}
