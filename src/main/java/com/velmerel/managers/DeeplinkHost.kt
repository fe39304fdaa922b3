package com.velmerel.managers

/**
 * The kinds of link the app opens, each recognised by a pattern over the whole link. The patterns
 * are the app's route patterns (ScreenRoutePatterns): most test how the link ends, so a link is
 * matched by its last part whatever scheme and host come before it.
 */
enum class DeeplinkHost(private val pattern: Regex) {
    /** A link to a screen the caller navigates to (themes, categories, premium, sale). */
    get(ScreenRoutePatterns.INSTANCE.themesPattern),
    reminders(ScreenRoutePatterns.INSTANCE.remindersPattern),
    icons(ScreenRoutePatterns.INSTANCE.iconPattern),
    widgets(ScreenRoutePatterns.INSTANCE.widgetsPattern),
    bookmarks(ScreenRoutePatterns.INSTANCE.favoritesPattern),
    share(ScreenRoutePatterns.INSTANCE.sharePattern),

    /** A reminder's link: ".../quote/<text>". */
    reminder(ScreenRoutePatterns.INSTANCE.quotePattern),

    /** A widget message's link: ".../share/quote/<text>". */
    widgetMessages(ScreenRoutePatterns.INSTANCE.shareQuotePattern),
    ad(ScreenRoutePatterns.INSTANCE.adPattern),
    profile(ScreenRoutePatterns.INSTANCE.profilePattern),
    mainSettings(ScreenRoutePatterns.INSTANCE.settingsPattern),
    mute(ScreenRoutePatterns.INSTANCE.mutedPattern),

    /** The collections screen. */
    categories(ScreenRoutePatterns.INSTANCE.collectionsPattern),

    /** Adding an own word. */
    customQuote(ScreenRoutePatterns.INSTANCE.ownPattern),

    /** The words seen before. */
    history(ScreenRoutePatterns.INSTANCE.pastPattern),

    /** Managing the subscription. */
    subscription(ScreenRoutePatterns.INSTANCE.managePattern),
    wallpapers(ScreenRoutePatterns.INSTANCE.wallpapersPattern),
    stats(ScreenRoutePatterns.INSTANCE.statsPattern),
    languageSelection(Regex(".*(language)$")),
    inactiveLink(Regex(".*(inactive)$")),
    advent(ScreenRoutePatterns.INSTANCE.adventCalendarPattern),
    practice(ScreenRoutePatterns.INSTANCE.practicePattern),
    settingsSounds(ScreenRoutePatterns.INSTANCE.settingsSoundsPattern),

    /** An outside address to open: ".../open?url=<address>". */
    explore(ScreenRoutePatterns.INSTANCE.openUrlPattern),

    /** The quiz, played in the vocabulary app. */
    vocabulary(ScreenRoutePatterns.INSTANCE.quizPattern),
    refund(ScreenRoutePatterns.INSTANCE.refundPattern),
    existingAccount(ScreenRoutePatterns.INSTANCE.existingAccountPattern);

    fun matches(url: String): Boolean = pattern.matches(url)
}
