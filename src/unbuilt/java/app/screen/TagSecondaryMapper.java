/*
 * Function1 adapter feeding a Tag to CategoriesScreenKt.tagIdLabel; a non-Tag argument throws
 * ClassCastException at the cast.
 */
package app.screen;

import com.velmerel.model.Tag;

import kotlin.jvm.functions.Function1;

public final class TagSecondaryMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CategoriesScreenKt.tagIdLabel((Tag) obj);
    }
}
