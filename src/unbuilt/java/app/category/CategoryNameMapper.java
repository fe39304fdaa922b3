/*
 * Function that casts its argument to Category and returns FreeTodaySectionDecorator.categoryId
 * for it.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

public final class CategoryNameMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return FreeTodaySectionDecorator.categoryId((Category) p1);
    }
}
