/*
 * Function that asks SeasonalSectionDecorator.isInRepository about each Category, passing the
 * decorator captured at construction.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

public final class CategoryMapper implements Function1 {
    public final SeasonalSectionDecorator repository;

    public CategoryMapper(SeasonalSectionDecorator repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        return SeasonalSectionDecorator.isInRepository(repository, (Category) p1);
    }
}
