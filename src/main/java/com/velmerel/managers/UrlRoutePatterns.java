/*
 * Holds compiled regular expressions that recognise URL-like strings by their trailing route text.
 * The patterns are exposed through a single INSTANCE created in the static initializer. Each
 * pattern begins with .*, so any scheme, host or path prefix is ignored. Most patterns end with $
 * right after the route word, so that word must close the string, and capture group 1 holds the
 * matched route text. Some strings match more than one pattern, so the order in which callers test
 * them matters.
 */
package com.velmerel.managers;

import kotlin.text.Regex;

final class UrlRoutePatterns {
    public static final UrlRoutePatterns INSTANCE;

    private static final Regex quotePattern;
    private static final Regex themesPattern;
    private static final Regex remindersPattern;
    private static final Regex iconPattern;
    private static final Regex widgetsPattern;
    private static final Regex wallpapersPattern;
    private static final Regex statsPattern;
    private static final Regex favoritesPattern;
    private static final Regex adMotivationPattern;
    private static final Regex sharePattern;
    private static final Regex shareQuotePattern;
    private static final Regex profilePattern;
    private static final Regex settingsPattern;
    private static final Regex mutedPattern;
    private static final Regex collectionsPattern;
    private static final Regex ownPattern;
    private static final Regex pastPattern;
    private static final Regex managePattern;
    private static final Regex practicePattern;
    private static final Regex chatPrayerPattern;
    private static final Regex quizPattern;
    private static final Regex adventCalendarPattern;
    private static final Regex settingsSoundsPattern;
    private static final Regex openUrlPattern;
    private static final Regex updatePattern;
    private static final Regex refundPattern;

    /**
     * Getters are instance methods that return static fields, so callers reach them through
     * INSTANCE.
     */
    public final Regex getAdMotivationPattern() {
        return adMotivationPattern;
    }

    public final Regex getAdventCalendarPattern() {
        return adventCalendarPattern;
    }

    public final Regex getChatPrayerPattern() {
        return chatPrayerPattern;
    }

    public final Regex getCollectionsPattern() {
        return collectionsPattern;
    }

    public final Regex getFavoritesPattern() {
        return favoritesPattern;
    }

    public final Regex getIconPattern() {
        return iconPattern;
    }

    public final Regex getManagePattern() {
        return managePattern;
    }

    public final Regex getMutedPattern() {
        return mutedPattern;
    }

    public final Regex getThemesPattern() {
        return themesPattern;
    }

    public final Regex getOwnPattern() {
        return ownPattern;
    }

    public final Regex getPastPattern() {
        return pastPattern;
    }

    public final Regex getPracticePattern() {
        return practicePattern;
    }

    public final Regex getProfilePattern() {
        return profilePattern;
    }

    public final Regex getQuizPattern() {
        return quizPattern;
    }

    public final Regex getQuotePattern() {
        return quotePattern;
    }

    public final Regex getRefundPattern() {
        return refundPattern;
    }

    public final Regex getRemindersPattern() {
        return remindersPattern;
    }

    public final Regex getSettingsPattern() {
        return settingsPattern;
    }

    public final Regex getSharePattern() {
        return sharePattern;
    }

    public final Regex getShareQuotePattern() {
        return shareQuotePattern;
    }

    public final Regex getSettingsSoundsPattern() {
        return settingsSoundsPattern;
    }

    public final Regex getStatsPattern() {
        return statsPattern;
    }

    public final Regex getUpdatePattern() {
        return updatePattern;
    }

    public final Regex getOpenUrlPattern() {
        return openUrlPattern;
    }

    public final Regex getWallpapersPattern() {
        return wallpapersPattern;
    }

    public final Regex getWidgetsPattern() {
        return widgetsPattern;
    }

    private UrlRoutePatterns() {
    }

    static {
        UrlRoutePatterns urlRoutePatterns = new UrlRoutePatterns();
        INSTANCE = urlRoutePatterns;
        // Greedy .* makes group 1 start at the last "quote/", and at least one character must
        // follow it. "a/share/quote/9" matches here with group "quote/9" and also matches
        // shareQuotePattern.
        quotePattern = new Regex(".*(quote/.+)$");
        // Matches when any of the four words appears anywhere, followed by any tail, as in
        // "x/premium?ref=1". Plain substrings count too, so "wholesale" matches through "sale".
        themesPattern = new Regex(".*(themes|categories|premium|sale).*?$");
        remindersPattern = new Regex(".*(reminders).*?$");
        iconPattern = new Regex(".*(icon)$");
        // Unlike the patterns around it, this one needs a slash right before "widgets". So
        // "x/mywidgets" fails while "x/widgets/small" matches.
        widgetsPattern = new Regex(".*/(widgets).*?$");
        wallpapersPattern = new Regex(".*(wallpapers).*?$");
        statsPattern = new Regex(".*(stats).*?$");
        favoritesPattern = new Regex(".*(favorites)$");
        // Group 1 holds only "motivation" or "iam", without the "ad-" prefix.
        adMotivationPattern = new Regex(".*ad-(motivation|iam)$");
        // The string must end in "share", so "x/share/quote/1" does not match here.
        sharePattern = new Regex(".*(share)$");
        // Anything, even nothing, may follow "share/quote/", so "x/share/quote/" matches with
        // group "share/quote/".
        shareQuotePattern = new Regex(".*(share/quote/.*)$");
        profilePattern = new Regex(".*(profile)$");
        // "x/settings-sounds" ends in "sounds", so it misses this pattern and is left to
        // settingsSoundsPattern.
        settingsPattern = new Regex(".*(settings)$");
        mutedPattern = new Regex(".*(muted)$");
        collectionsPattern = new Regex(".*(collections)$");
        ownPattern = new Regex(".*(own)$");
        pastPattern = new Regex(".*(past)$");
        managePattern = new Regex(".*(manage)$");
        practicePattern = new Regex(".*(practice).*?$");
        chatPrayerPattern = new Regex(".*(chat/prayer)$");
        // Allows an optional query after the word: "x/quiz?day=3" gives group 1 "quiz" and group 2
        // "?day=3". The advent calendar pattern below works the same way.
        quizPattern = new Regex(".*(quiz)(\\?.*)?$");
        adventCalendarPattern = new Regex(".*(advent-calendar)(\\?.*)?$");
        settingsSoundsPattern = new Regex(".*(settings-sounds)$");
        // The escaped ? matches a literal question mark, and at least one character must follow
        // "url=", so "x/open?url=" on its own fails.
        openUrlPattern = new Regex(".*(open\\?url=.+)$");
        updatePattern = new Regex(".*(update)$");
        refundPattern = new Regex(".*(refund)$");
    }
}
