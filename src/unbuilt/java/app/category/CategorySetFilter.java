/*
 * Filter function that checks one Category with FreeTodaySectionDecorator.isFollowedNotDone
 * against the two sets captured at construction. The constructor stores references rather than
 * copies, so later changes to either set affect later calls.
 */
package app.category;

import com.velmerel.model.Category;

import kotlin.jvm.functions.Function1;

import java.util.HashSet;
import java.util.Set;

public final class CategorySetFilter implements Function1 {
    public final Set categories;
    public final HashSet selectedCategories;

    public CategorySetFilter(Set categories, HashSet selectedCategories) {
        this.categories = categories;
        this.selectedCategories = selectedCategories;
    }

    @Override
    public final Object invoke(Object p1) {
        return FreeTodaySectionDecorator.isFollowedNotDone(categories, selectedCategories, (Category) p1);
    }
}
