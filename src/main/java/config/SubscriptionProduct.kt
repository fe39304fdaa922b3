package config

import flags.RemoteFlagKey

/** Remote Config parameters of the legal links and the ads, read through SubscriptionProducts. */
enum class SubscriptionProduct(override val key: String) : RemoteFlagKey {
    PrivacyPolicyUrl(UrlType.PrivacyPolicyUrl.key),
    TermsAndConditionsUrl(UrlType.TermsAndConditionsUrl.key),
    AdsMinDaysSinceInstall(flags.FlagKey.AdsMinDaysSinceInstall.key),
    CrossPromotionApps("cross_promotion_apps"),
}
