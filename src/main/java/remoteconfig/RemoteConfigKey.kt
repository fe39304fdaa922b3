package remoteconfig

/**
 * The Firebase Remote Config parameters the app reads by name through RemoteConfigManager.getString.
 * [key] is the parameter's name in the Remote Config template; the in-app default is the value the
 * caller passes with the key.
 */
enum class RemoteConfigKey(val key: String) {
    /** The ad placements and waterfalls (JSON) that SettingsManager.getAdsConfig parses. */
    AdServingSignal("ad_serving_signal"),

    /** The product of the Black Friday offer ("yearly" or "lifetime"). */
    BlackFridayOffer("black_friday_offer"),

    /** The product id of the yearly subscription offered to win back a former subscriber. */
    SubscriptionSaleWinbackYearlyProduct("subscription_sale_winback_yearly_product"),
}
