/*
 * Stateless no-argument callback that returns whatever CheckInScreenSingletonsKt.onBackPress
 * returns.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class BackPressSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CheckInScreenSingletonsKt.onBackPress();
    }
}
