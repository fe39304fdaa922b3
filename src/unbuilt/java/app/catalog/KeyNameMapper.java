/*
 * Function that casts its argument to String and returns CategoryCatalog.isProtected for it.
 */
package app.catalog;

import kotlin.jvm.functions.Function1;

public final class KeyNameMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return CategoryCatalog.isProtected((String) p1);
    }
}
