/*
 * Function0 that returns DeviceDefaults.getTimer() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class TimerProvider implements Function0 {
    @Override
    public final Object invoke() {
        return DeviceDefaults.getTimer();
    }
}
