/*
 * Function0 that returns DeviceModule.getContext() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class ContextProvider implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.getContext();
    }
}
