/*
 * Function0 that returns DeviceModule.StorageModule.getSecureStorage() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class TertiaryLocator implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.StorageModule.getSecureStorage();
    }
}
