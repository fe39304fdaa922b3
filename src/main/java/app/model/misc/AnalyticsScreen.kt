/*
 * Describes one screen for analytics and display; only section and analyticsEvent lack defaults.
 */
package app.model.misc

class AnalyticsScreen(
    val type: SettingType = SettingType.Settings,
    val index: Int = 0,
    val section: String,
    val analyticsEvent: String,
    val isHeaderShown: Boolean = true,
    val isFooterShown: Boolean = true,
    val analyticsParams: Map<String, Any> = emptyMap(),
    val title: String? = null
)
