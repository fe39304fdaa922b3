/*
 * Decides whether an interruption may be shown. Its type selects one allow-list of id strings, and
 * the interruption passes only if its id is in that list. Four types share the general prompt
 * list, and each other type has a list of its own.
 */
package feed.popup

import app.interruptions.Interruption
import app.interruptions.InterruptionType

object InterruptionRules {
    private val mainScreenTooltips = setOf(
        "newCategoriesMain",
        "statsTooltipMain",
        "quizMain",
        "favoriteIconMain",
        "shareIconMain",
        "bookmarkIconMain",
        "moreInfoMain",
    )
    private val badgePopups = setOf("newPracticeBadge", "newCategoriesBadge", "newThemeBadge")
    private val streakPopups = setOf(
        "streakRestoreGift",
        "streaksAppOpen",
        "streaksSwipe",
        "streaksQuoteFavorited",
        "firstStreak",
    )
    private val saleOfferPopups = setOf(
        "normalSaleOfferD2_D10",
        "normalSaleOfferD11_D40",
        "normalSaleOfferD40plus",
        "normalSaleOfferD2",
        "normalSaleOfferD3_D30",
        "normalSaleOfferD30plus",
        "winbackPremiumExpirationOffer",
    )
    private val generalPromptTypes = setOf(
        "rateApp",
        "voiceSelection",
        "pushToPracticeInterruption",
        "levelTestMain",
        "saleFirstExperienceOffer",
        "dailyReminderPermissions",
        "whatsNewBible",
        "wallpapersWhatsNew",
        "widgetFrequencyWhatsNew",
    )

    /**
     * No else branch, so every InterruptionType case must map to exactly one set here.
     */
    private fun popupsFor(tracker: InterruptionType): Set<String> = when (tracker) {
        // Alert, both bottom sheets and Toast all share one list, so an id in generalPromptTypes
        // passes under any of these four types.
        InterruptionType.Alert,
        InterruptionType.BottomSheet,
        InterruptionType.TallBottomSheet,
        InterruptionType.Toast,
        -> generalPromptTypes
        InterruptionType.BadgeButton -> badgePopups
        InterruptionType.Dynamic -> streakPopups
        InterruptionType.FullscreenModal -> saleOfferPopups
        InterruptionType.Tooltip -> mainScreenTooltips
    }

    /**
     * Matching is exact string equality against the list for the interruption's own type, so an id
     * listed under another type returns false; e.g. a Tooltip with id "rateApp" is rejected.
     */
    fun shouldShowInterruption(interruption: Interruption): Boolean =
        popupsFor(interruption.type).contains(interruption.id)
}
