/*
 * Keeps a mapper and an a1.AnimatedFloat. On each no-argument call it forwards both to
 * CheckInScreens.onDismissPublic and returns that result.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class DismissSupplier implements Function0 {
    public final fw.Function1 mapper;
    public final a1.AnimatedFloat settings;

    public DismissSupplier(fw.Function1 mapper, a1.AnimatedFloat settings) {
        this.mapper = mapper;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.onDismissPublic(this.mapper, this.settings);
    }
}
