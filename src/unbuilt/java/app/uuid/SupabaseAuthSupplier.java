/*
 * A no-argument function that returns SupabaseClientProvider.provideAuth() on every invoke.
 */
package app.uuid;

import kotlin.jvm.functions.Function0;

public final class SupabaseAuthSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SupabaseClientProvider.provideAuth();
    }
}
