/*
 * A no-argument function that returns SupabaseClientProvider.provideSerializer() each time it is
 * invoked.
 */
package app.uuid;

import kotlin.jvm.functions.Function0;

public final class SupabaseSerializerSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SupabaseClientProvider.provideSerializer();
    }
}
