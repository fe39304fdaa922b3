/*
 * Stateless no-argument callback that returns whatever CheckInScreenSingletonsKt.onUndoPress
 * returns.
 */
package app.checkin2;

import kotlin.jvm.functions.Function0;

public final class UndoPressSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CheckInScreenSingletonsKt.onUndoPress();
    }
}
