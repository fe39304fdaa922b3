package adtype

/**
 * The kinds of ad a remote-config waterfall entry can name: network formats (native,
 * interstitial, rewarded, rewarded interstitial), in-app messages, a random pick, and cross
 * promotions of the maker's other apps. Gson maps the JSON "type" string to the constant of the
 * same name; an unknown string gives null, which SettingsManager drops from the waterfall.
 */
enum class FirebaseAdType {
    native,
    interstitial,
    rewarded,
    rewarded_interstitial,
    random,
    iam,
    crossPromotion,
    barber,
    bible,
    motivation,
    vocabulary,
}
