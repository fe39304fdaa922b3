/*
 * Stateless supplier that returns ConfigSourceKt.loadConfigA on every call, with no caching.
 */
package app.providers;

import kotlin.jvm.functions.Function0;

public final class ConfigProviderA implements Function0 {
    @Override
    public final Object invoke() {
        return ConfigSourceKt.loadConfigA();
    }
}
