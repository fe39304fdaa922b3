/*
 * Supplies the default schemes by delegating each invoke call to DefaultSchemes.create.
 */
package app.theme;

import kotlin.jvm.functions.Function0;

public final class DefaultSchemeSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return DefaultSchemes.create();
    }
}
