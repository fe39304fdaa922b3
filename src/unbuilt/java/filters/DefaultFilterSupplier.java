/*
 * Function0 that returns Analytics.create(), calling it on every invoke().
 */
package filters;

import kotlin.jvm.functions.Function0;

public final class DefaultFilterSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return Analytics.create();
    }
}
