/*
 * Stateless supplier that returns ConfigSourceKt.loadConfigB on every call, with no caching.
 */
package app.providers;

import kotlin.jvm.functions.Function0;

public final class ConfigProviderB implements Function0 {
    @Override
    public final Object invoke() {
        return ConfigSourceKt.loadConfigB();
    }
}
