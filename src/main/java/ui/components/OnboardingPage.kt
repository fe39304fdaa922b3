package ui.components

/**
 * The onboarding pages the app draws with its own composables (not from a dynamic screen type),
 * named by the configuration's screen id. [analyticsPrefix] starts their analytics events, e.g.
 * "Onboarding Topics Followed Screen - Viewed".
 */
@Suppress("EnumEntryName")
enum class OnboardingPage(private val eventsName: String) {
    /** The topics to follow (app.learning.OnboardingCategorySelectionScreen). */
    tagCloud("Topics Followed"),

    /** The personalization header (app.learning.OnboardingPersonalizationHeaderSecondaryScreen). */
    makeYours("Start Section Third"),
    ;

    fun analyticsPrefix(): String = "Onboarding $eventsName Screen"

    companion object {
        /** The page shown for the screen [id], or null when the app has no own page for it. */
        fun fromId(id: String): OnboardingPage? = entries.firstOrNull { it.name == id }
    }
}
