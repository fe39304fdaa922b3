/*
 * A no-argument function that returns SupabaseClientProvider.provideHttpClient() each time it is
 * invoked.
 */
package app.uuid;

import kotlin.jvm.functions.Function0;

public final class SupabaseHttpClientSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SupabaseClientProvider.provideHttpClient();
    }
}
