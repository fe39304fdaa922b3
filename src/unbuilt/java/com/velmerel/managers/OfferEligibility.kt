package com.velmerel.managers

import config.AdConfig
import experiments.ProductGroup
import utils.DateUtils
import java.util.Date
import java.util.Locale

object OfferEligibility {

    /**
     * Keys are matched case-sensitively. Several origins share one label, e.g. "themes" and "Mix"
     * both give "Themes".
     */
    private val originLabels = mapOf(
        "Stats" to "Stats",
        "Category" to "Categories",
        "themes" to "Themes",
        "Mix" to "Themes",
        "Button Main" to "Crown",
        "Button Settings" to "Profile",
        "Games Library" to "Practice",
        "Practice" to "Practice",
        "Chat" to "Chat",
        "Quiz" to "Quiz",
    )

    private val originKeys: Set<String> = originLabels.keys

    private val appFlavors: Set<String> = setOf("vocabulary", "motivation", "biblewidgets", "iam")

    fun getOriginKeys(): Set<String> = originKeys

    /**
     * Unknown origins are returned unchanged.
     */
    fun getOriginLabel(origin: String): String = originLabels[origin] ?: origin

    /**
     * True when [date] lies less than 7 days before [now].
     */
    fun isWithinWeek(date: Date?, now: Date): Boolean {
        if (date == null) return false
        return DateUtils.daysBetween(date, now) < 7
    }

    /**
     * False when there is no [group], [count] is below 1, or [lastShown] is set (not -1)
     * and below the group's threshold for [count].
     */
    fun canShowOffer(
        count: Int,
        lastShown: Int?,
        group: ProductGroup? = ProductGroup.fromFlavor("vocabulary")
    ): Boolean {
        group ?: return false
        if (count < 1) return false
        // For GROUP_A on the second count the boundary is unreachable, so only a null or -1
        // lastShown allows the offer.
        val boundary =
            if (group == ProductGroup.GROUP_A && count == 2) Int.MAX_VALUE
            else group.showThreshold(count).toInt()
        return lastShown == null || lastShown == -1 || lastShown >= boundary
    }

    fun isAppFlavor(flavor: String): Boolean = flavor in appFlavors

    fun recordToday() {
        // Must use the same yyyyMMdd pattern that getNormalSaleDate parses.
        val todayDate = DateUtils.formatDate(Date(), "yyyyMMdd")
        SettingsManager.setSaleCascadeDate(todayDate)
    }

    /**
     * Vocabulary flavor only: true when the normal sale offer does not apply and the
     * stored sale date is not within the last week.
     */
    fun shouldShowSaleBanner(): Boolean {
        if (!isAppFlavor("vocabulary")) return false
        if (SettingsManager.isPremium()) return false

        // Days since app access act as the count, and days since the normalSaleOffer timestamp act
        // as lastShown. Without a timestamp, any count of 1 or more shows the normal offer and
        // hides the banner.
        val normalShowsToday = canShowOffer(SettingsManager.daysSinceAppAccess(), getNormalSaleDaysLeft())
        if (normalShowsToday) return false

        val lastShown = getNormalSaleDate()
        val now = Date()
        val withinWeek = isWithinWeek(lastShown, now)
        return !withinWeek
    }

    private fun getNormalSaleDaysLeft(): Int? {
        val startDate = AdConfig.getTimestamp("normalSaleOffer")
        // A zero or negative timestamp means no offer start is configured.
        if (startDate <= 0L) return null
        return DateUtils.daysBetween(Date(startDate), Date())
    }

    private fun getNormalSaleDate(): Date? {
        val dateInt = SettingsManager.getSaleCascadeDate() ?: return null
        return DateUtils.parseDate(dateInt, "yyyyMMdd", Locale.ENGLISH)
    }
}
