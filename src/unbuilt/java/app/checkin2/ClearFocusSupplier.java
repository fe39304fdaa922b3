/*
 * Pairs an s1.AnalyticsSupplier with another supplier. When invoked, it passes both to
 * CheckInScreens.clearFocusAndRun and returns that result unchanged.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class ClearFocusSupplier implements Function0 {
    public final s1.AnalyticsSupplier owner;
    public final Function0 supplier;

    public ClearFocusSupplier(s1.AnalyticsSupplier owner, Function0 supplier) {
        this.owner = owner;
        this.supplier = supplier;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.clearFocusAndRun(this.owner, this.supplier);
    }
}
