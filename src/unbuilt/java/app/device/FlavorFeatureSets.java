/*
 * Function0 that returns DeviceDefaults.quotePattern() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class FlavorFeatureSets implements Function0 {
    @Override
    public Object invoke() {
        return DeviceDefaults.quotePattern();
    }
}
