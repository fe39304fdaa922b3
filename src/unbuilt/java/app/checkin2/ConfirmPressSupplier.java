/*
 * Stateless no-argument callback that returns whatever CheckInScreenSingletonsKt.onConfirmPress
 * returns.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class ConfirmPressSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CheckInScreenSingletonsKt.onConfirmPress();
    }
}
