/*
 * Function0 that keeps one Haptics instance and returns Haptics.getVibrator for it on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class VibrationHolderProvider implements Function0 {
    public final Haptics holder;

    public VibrationHolderProvider(Haptics haptics) {
        this.holder = haptics;
    }

    @Override
    public final Object invoke() {
        return Haptics.getVibrator(holder);
    }
}
