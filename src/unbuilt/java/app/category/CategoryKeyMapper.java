/*
 * Function that casts its argument to Category and returns
 * SeasonalSectionDecorator.isQuotesCategory for it.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

public final class CategoryKeyMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return SeasonalSectionDecorator.isQuotesCategory((Category) p1);
    }
}
