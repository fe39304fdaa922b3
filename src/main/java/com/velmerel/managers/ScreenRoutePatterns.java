/*
 * Holds route patterns that are compiled once in the static initializer and shared through
 * INSTANCE's getters. Each pattern lets any prefix come before the route, and group 1 captures the
 * part that names the screen. Some patterns accept their keyword only at the very end of the
 * route, while others allow text after it. Which pattern wins when several match depends on the
 * order in which the caller tries them.
 */
package com.velmerel.managers;

import kotlin.text.Regex;

final class ScreenRoutePatterns {
    public static final ScreenRoutePatterns INSTANCE;
    private static final Regex adPattern;
    private static final Regex adventCalendarPattern;
    private static final Regex chatPrayerPattern;
    private static final Regex collectionsPattern;
    private static final Regex existingAccountPattern;
    private static final Regex favoritesPattern;
    private static final Regex iconPattern;
    private static final Regex managePattern;
    private static final Regex mutedPattern;
    private static final Regex openUrlPattern;
    private static final Regex ownPattern;
    private static final Regex pastPattern;
    private static final Regex practicePattern;
    private static final Regex profilePattern;
    private static final Regex quizPattern;
    private static final Regex quotePattern;
    private static final Regex refundPattern;
    private static final Regex remindersPattern;
    private static final Regex settingsPattern;
    private static final Regex settingsSoundsPattern;
    private static final Regex sharePattern;
    private static final Regex shareQuotePattern;
    private static final Regex statsPattern;
    private static final Regex themesPattern;
    private static final Regex updatePattern;
    private static final Regex wallpapersPattern;
    private static final Regex widgetsPattern;

    static {
        ScreenRoutePatterns screenRoutePatterns;
        screenRoutePatterns = new ScreenRoutePatterns();
        INSTANCE = screenRoutePatterns;
        quotePattern = new Regex(".*(quote/.+)$");
        // The keyword may appear anywhere, even inside a longer word, and anything may follow it.
        // For /premium/themes the greedy prefix makes group 1 themes, the last keyword found.
        themesPattern = new Regex(".*(themes|categories|premium|sale).*?$");
        remindersPattern = new Regex(".*(reminders).*?$");
        iconPattern = new Regex(".*(icon)$");
        // Unlike its neighbours, widgets must follow a slash, so /widgets/small matches but
        // mywidgets does not.
        widgetsPattern = new Regex(".*/(widgets).*?$");
        wallpapersPattern = new Regex(".*(wallpapers).*?$");
        statsPattern = new Regex(".*(stats).*?$");
        // Anchored at the end, so /favorites matches but /favorites/2 does not.
        favoritesPattern = new Regex(".*(favorites)$");
        // Group 1 holds only the part after ad-, which is motivation or iam.
        adPattern = new Regex(".*ad-(motivation|iam)$");
        sharePattern = new Regex(".*(share)$");
        // A route like /share/quote/7 matches both this and quotePattern (with group quote/7), so
        // telling them apart depends on which one is tried first.
        shareQuotePattern = new Regex(".*(share/quote/.*)$");
        profilePattern = new Regex(".*(profile)$");
        // Because the word must end the route, /settings-sounds does not match here; only
        // settingsSoundsPattern matches it.
        settingsPattern = new Regex(".*(settings)$");
        mutedPattern = new Regex(".*(muted)$");
        collectionsPattern = new Regex(".*(collections)$");
        // The end anchor also accepts the word as the tail of a longer one, so /unknown matches as
        // well as /own.
        ownPattern = new Regex(".*(own)$");
        pastPattern = new Regex(".*(past)$");
        managePattern = new Regex(".*(manage)$");
        practicePattern = new Regex(".*(practice).*?$");
        chatPrayerPattern = new Regex(".*(chat/prayer)$");
        // The optional group 2 takes a query string, so /quiz and /quiz?id=3 both match with group
        // 1 quiz; advent-calendar works the same way.
        quizPattern = new Regex(".*(quiz)(\\?.*)?$");
        adventCalendarPattern = new Regex(".*(advent-calendar)(\\?.*)?$");
        settingsSoundsPattern = new Regex(".*(settings-sounds)$");
        // The question mark is escaped so that it matches literally. /open?url=x gives group 1
        // open?url=x, and open?url= with nothing after it fails.
        openUrlPattern = new Regex(".*(open\\?url=.+)$");
        updatePattern = new Regex(".*(update)$");
        refundPattern = new Regex(".*(refund)$");
        // A trailing slash is allowed but kept out of group 1, so /existing-account/ gives
        // existing-account.
        existingAccountPattern = new Regex(".*(existing-account)/?$");
    }

    private ScreenRoutePatterns() {
    }

    public final Regex getAdPattern() {
        return adPattern;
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

    public final Regex getExistingAccountPattern() {
        return existingAccountPattern;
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

    public final Regex getOpenUrlPattern() {
        return openUrlPattern;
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

    public final Regex getSettingsSoundsPattern() {
        return settingsSoundsPattern;
    }

    public final Regex getSharePattern() {
        return sharePattern;
    }

    public final Regex getShareQuotePattern() {
        return shareQuotePattern;
    }

    public final Regex getStatsPattern() {
        return statsPattern;
    }

    public final Regex getThemesPattern() {
        return themesPattern;
    }

    public final Regex getUpdatePattern() {
        return updatePattern;
    }

    public final Regex getWallpapersPattern() {
        return wallpapersPattern;
    }

    public final Regex getWidgetsPattern() {
        return widgetsPattern;
    }
}
