/*
 * Casts its argument to a_2.b_2 and returns SupabaseMappers.mapFilter of it; any other type throws
 * ClassCastException.
 */
package app.uuid;

import kotlin.jvm.functions.Function1;
import app.capability.a_2;

public final class MapperFunctionTwo implements Function1 {
    @Override
    public final Object invoke(Object obj) { return SupabaseMappers.mapFilter((a_2.b_2) obj); }
}
