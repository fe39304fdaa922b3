/*
 * Function0 whose invoke() returns ConfigStore.getConfig(), called afresh each time it runs.
 */
package app.model.misc;

import com.velmerel.model.ConfigStore;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ConfigStore.getConfig();
    }
}
