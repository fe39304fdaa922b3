/*
 * Function0 that returns DeviceModule.ClockModule.getClock() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class QuinaryLocator implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.ClockModule.getClock();
    }
}
