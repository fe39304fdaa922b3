package config

import com.velmerel.managers.RemoteConfigManager

/** Links and settings the app takes from Firebase Remote Config, with the bundled values as defaults. */
object ConfigManager {

    /** The link Remote Config gives for [type]; [default] (the bundled link) while it gives none. */
    fun getUrl(type: UrlType, default: String): String =
        RemoteConfigManager.findValue(type.key)?.takeIf { it.isNotBlank() } ?: default

    /** The config itself, for callers that read its values through config(). */
    fun config(): ConfigManager = this

    /** How many widgets the widget gallery offers a free user: Remote Config `widget_limit`; 1 while it gives none. */
    fun widgetLimit(): Int = RemoteConfigManager.findValue("widget_limit")?.toIntOrNull() ?: 1

    /** Fetches the config again, e.g. when the app comes to the foreground. */
    fun fetchConfig() = RemoteConfigManager.refresh()
}
