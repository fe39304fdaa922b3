/*
 * Supplier that returns FreeTodaySectionDecorator.freeTodayIds on each call to invoke.
 */
package app.category;

import kotlin.jvm.functions.Function0;

public final class CategoryListSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return FreeTodaySectionDecorator.freeTodayIds();
    }
}
