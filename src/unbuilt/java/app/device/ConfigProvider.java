/*
 * Function0 that returns ConfigFactory.getConfig() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class ConfigProvider implements Function0 {
    @Override
    public Object invoke() {
        return ConfigFactory.getConfig();
    }
}
