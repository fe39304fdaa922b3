/*
 * Stateless no-argument callback that returns whatever CheckInScreenSingletonsKt.onHidePress
 * returns.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class HidePressSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CheckInScreenSingletonsKt.onHidePress();
    }
}
