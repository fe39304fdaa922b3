/*
 * Supplier that returns CategoryCatalog.unreservedSlugs for the owner captured at construction,
 * calling it again on every invoke.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class KeySupplier implements Function0 {
    public final CategoryCatalog owner;

    public KeySupplier(CategoryCatalog owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return CategoryCatalog.unreservedSlugs(owner);
    }
}
