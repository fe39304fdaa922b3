package config

import com.velmerel.remoteconfig.RemoteSwitch

/** Remote Config switches of the deep links, each with its in-app default. */
enum class RemoteConfigValue(override val key: String, override val defaultEnabled: Boolean) : RemoteSwitch {
    /** Existing-account deep links open the account or login screen. */
    ExistingAccountLogin("existing_account_login", false),
}
