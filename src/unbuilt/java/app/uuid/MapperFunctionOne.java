/*
 * Casts its argument to c_2 and returns SupabaseMappers.mapRequest applied to it.
 */
package app.uuid;

import kotlin.jvm.functions.Function1;
import ks.c_2;

public final class MapperFunctionOne implements Function1 {
    @Override
    public final Object invoke(Object obj) { return SupabaseMappers.mapRequest((c_2) obj); }
}
