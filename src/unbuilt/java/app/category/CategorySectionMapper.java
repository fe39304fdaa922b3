/*
 * Function that casts its argument to Section and returns
 * FreeTodaySectionDecorator.sectionCategories for it.
 */
package app.category;

import kotlin.jvm.functions.Function1;

import app.model.misc.Section;

public final class CategorySectionMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return FreeTodaySectionDecorator.sectionCategories((Section) p1);
    }
}
