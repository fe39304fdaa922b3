/*
 * Function0 tied to one SoundController; on each invoke it returns that controller's state from
 * SoundController.getState.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class ServiceStateProvider implements Function0 {
    public final SoundController service;

    public ServiceStateProvider(SoundController service) {
        this.service = service;
    }

    @Override
    public final Object invoke() {
        return SoundController.getState(service);
    }
}
