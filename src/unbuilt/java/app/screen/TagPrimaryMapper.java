/*
 * Function1 adapter feeding a Tag to CategoriesScreenKt.tagLabel; a non-Tag argument throws
 * ClassCastException.
 */
package app.screen;

import com.velmerel.model.Tag;

import kotlin.jvm.functions.Function1;

public final class TagPrimaryMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return CategoriesScreenKt.tagLabel((Tag) obj);
    }
}
