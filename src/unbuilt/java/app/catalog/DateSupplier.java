/*
 * Supplier that calls SortIndexCategories.loadSortIndex with the owner captured at construction,
 * computing the result again on every invoke.
 */
package app.catalog;

import kotlin.jvm.functions.Function0;

public final class DateSupplier implements Function0 {
    public final SortIndexCategories owner;

    public DateSupplier(SortIndexCategories owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return SortIndexCategories.loadSortIndex(owner);
    }
}
