package managers

import com.velmerel.managers.FeedManager
import com.velmerel.managers.ThemeManager
import com.velmerel.model.Theme
import themes.ThemeSource

/** The themes the quote pages name in their events and fall back on. */
object AppSettings {

    /** The theme of the feed page in view (the default theme when the feed has none there). */
    fun currentTheme(): ThemeSource = FeedManager.getCurrentQuoteMeta()

    /** The theme a page shows in place of one whose background is not on the device. */
    fun defaultTheme(): Theme = ThemeManager.getFallbackTheme()
}
