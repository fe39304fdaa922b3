/*
 * Function that passes each Category, together with the decorator captured at construction, to
 * FreeTodaySectionDecorator.isSavedCategory and returns the result.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

public final class CategoryFilterMapper implements Function1 {
    public final FreeTodaySectionDecorator repository;

    public CategoryFilterMapper(FreeTodaySectionDecorator repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        return FreeTodaySectionDecorator.isSavedCategory(repository, (Category) p1);
    }
}
