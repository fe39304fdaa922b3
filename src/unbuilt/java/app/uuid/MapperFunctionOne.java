package app.uuid;

import fw.k_2;
import ks.c_2;

/**
 * The argument must be a c_2 instance, or the cast throws ClassCastException.
 */
public final class MapperFunctionOne implements k_2 {
    @Override
    public final Object invoke(Object obj) { return SupabaseMappers.mapRequest((c_2) obj); }
}
