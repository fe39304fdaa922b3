package flags

/** A Remote Config parameter read by name through Tracker. */
interface RemoteFlagKey {
    val key: String
}

/** Parameters of the ads and the debug tools. */
enum class FlagKey(override val key: String) : RemoteFlagKey {
    /** Days after install before the first ad may show. */
    AdsMinDaysSinceInstall("ads_min_days_since_install"),

    /** The device ids allowed into the debug overlay (a JSON list). */
    DormeroDeviceAllowlist("dormero_device_allowlist"),
}

/** Parameters of the recommended quotes. */
enum class StreakDayEntry(override val key: String) : RemoteFlagKey {
    RecommendationAvailableLanguages("recommendation_available_languages"),
    RecommendationReadQuotesBatchSize("recommendation_read_quotes_batch_size"),
    RecommendationFavoriteQuotesBatchSize("recommendation_favorite_quotes_batch_size"),
    RecommendationShareQuotesBatchSize("recommendation_share_quotes_batch_size"),
    RecommendationThreshold("recommendation_threshold"),
    RecommendationQuotesLimit("recommendation_quotes_limit"),
    UserCollectionsInjectionInterval("user_collections_injection_interval"),
}
