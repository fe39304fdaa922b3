/*
 * Function that casts its argument to String and returns CategoryCatalog.isUnreserved for it.
 */
package app.catalog;

import kotlin.jvm.functions.Function1;

public final class KeyStringMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return CategoryCatalog.isUnreserved((String) p1);
    }
}
