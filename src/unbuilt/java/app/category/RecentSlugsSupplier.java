/*
 * Supplier that returns RecentSlugsDecorator.recentCategoryIds each time invoke is called.
 */
package app.category;

import kotlin.jvm.functions.Function0;

public final class RecentSlugsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return RecentSlugsDecorator.recentCategoryIds();
    }
}
