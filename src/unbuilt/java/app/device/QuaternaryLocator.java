/*
 * Function0 that returns DeviceModule.StorageModule.getStorage() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class QuaternaryLocator implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.StorageModule.getStorage();
    }
}
