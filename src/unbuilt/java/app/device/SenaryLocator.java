/*
 * Function0 that returns DeviceModule.AudioModule.getAudio() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class SenaryLocator implements Function0 {
    @Override
    public Object invoke() {
        return DeviceModule.AudioModule.getAudio();
    }
}
