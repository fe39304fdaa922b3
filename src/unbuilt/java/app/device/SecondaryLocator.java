/*
 * Function0 that returns DeviceModule.NetworkModule.getNetwork() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class SecondaryLocator implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.NetworkModule.getNetwork();
    }
}
