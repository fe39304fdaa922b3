package whatsnew

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/**
 * The announcements the what's-new sheet shows, each for the interruption of [interruptionId],
 * with its title and text.
 */
enum class WhatsNewFeature(
    override val preferenceKey: String,
    val interruptionId: String,
    @StringRes val title: Int,
    @StringRes val description: Int,
) : WhatsNewType {
    Wallpapers("whats_new_wallpapers_shown", "wallpapersWhatsNew", R.string.whats_new_wallpapers_title, R.string.whats_new_wallpapers_description),
    WidgetFrequency("whats_new_widget_frequency_shown", "widgetFrequencyWhatsNew", R.string.whats_new_widget_frequency_title, R.string.whats_new_widget_frequency_description);

    companion object {
        fun forInterruption(id: String): WhatsNewFeature? = entries.firstOrNull { it.interruptionId == id }
    }
}
