package app.uuid;

import fw.k_2;
import app.capability.a_2;

/**
 * The argument must be an a_2.b_2 instance, or the cast throws ClassCastException.
 */
public final class MapperFunctionTwo implements k_2 {
    @Override
    public final Object invoke(Object obj) { return SupabaseMappers.mapFilter((a_2.b_2) obj); }
}
