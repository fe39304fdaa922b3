/*
 * Holds a collection name and a provider name as static fields behind getters. Callers reach it
 * only through INSTANCE, since the constructor is private, so every caller reads the same two
 * strings.
 */
package app.uuid;

public final class SupabaseConfig {
    public static final SupabaseConfig INSTANCE = new SupabaseConfig();
    private static final String memorizeCollectionName = "want_to_memorize_collection";
    private static String providerName = "Supabase";
    private static boolean enabled = true;
    public static final int $stable = 8;

    private SupabaseConfig() {
    }

    public final String getMemorizeCollectionName() {
        return memorizeCollectionName;
    }

    public final String getProviderName() {
        return providerName;
    }
}
