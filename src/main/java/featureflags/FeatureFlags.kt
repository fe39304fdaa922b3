package featureflags

import com.velmerel.managers.RemoteConfigManager

/** Reads the [Feature] switches from remote config ("true" / "false"). */
object FeatureFlags {

    /** The feature's switch; [default] while the config has no boolean value for its key. */
    fun isEnabled(feature: Feature, default: Boolean = false): Boolean =
        RemoteConfigManager.findValue(feature.key)?.toBooleanStrictOrNull() ?: default

    /** Whether content is read from the content server (Feature.RemoteContent). */
    fun isRemoteEnabled(): Boolean = isEnabled(Feature.RemoteContent)

    /** Whether the first promo window counts as open whatever the date (Feature.PromoWindowForced). */
    fun isPromoWindowForced(): Boolean = isEnabled(Feature.PromoWindowForced)

    /** Whether the second promo window counts as open whatever the date. */
    fun isSecondPromoWindowForced(): Boolean = isEnabled(Feature.SecondPromoWindowForced)
}
