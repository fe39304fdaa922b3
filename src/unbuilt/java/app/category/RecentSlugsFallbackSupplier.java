/*
 * Supplier that returns RecentSlugsFallbackDecorator.recentCategoryIds each time invoke is called.
 */
package app.category;

import kotlin.jvm.functions.Function0;

public final class RecentSlugsFallbackSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return RecentSlugsFallbackDecorator.recentCategoryIds();
    }
}
