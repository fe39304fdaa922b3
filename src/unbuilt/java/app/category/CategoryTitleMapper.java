/*
 * Function that casts its argument to Category and returns SeasonalSectionDecorator.isTagCategory
 * for it.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

public final class CategoryTitleMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return SeasonalSectionDecorator.isTagCategory((Category) p1);
    }
}
