package featureflags

import com.velmerel.managers.RemoteConfigManager

/** Reads the [Feature] switches from remote config ("true" / "false"). */
object FeatureFlags {

    /** The feature's switch; [default] while the config has no boolean value for its key. */
    fun isEnabled(feature: Feature, default: Boolean = false): Boolean =
        RemoteConfigManager.findValue(feature.key)?.toBooleanStrictOrNull() ?: default

    /** Whether content is read from the content server (Feature.RemoteContent). */
    fun isRemoteEnabled(): Boolean = isEnabled(Feature.RemoteContent)
}
