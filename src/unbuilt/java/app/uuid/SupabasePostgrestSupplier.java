/*
 * A no-argument function that returns SupabaseClientProvider.providePostgrest() each time it is
 * invoked.
 */
package app.uuid;

import kotlin.jvm.functions.Function0;

public final class SupabasePostgrestSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SupabaseClientProvider.providePostgrest();
    }
}
