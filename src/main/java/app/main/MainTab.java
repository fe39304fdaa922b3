/*
 * Defines the six main tab-bar tabs. Each constant stores a lowercase key, and the analytics name
 * is built from that key. Switches over the constant supply the title, the icon id and an optional
 * analytics event.
 */
package app.main;

import com.velmerel.managers.Analytics;

import app.res.DrawableIds;

import kotlin.NoWhenBranchMatchedException;

import kotlin.enums.EnumEntriesKt;

public enum MainTab {
    Words("words"),
    Topics("topics"),
    Journey("journey"),
    Practice("practice"),
    Stats("stats"),
    Profile("profile");

    /**
     * Built once from values(), so getEntries lists the tabs in declaration order, from Words to
     * Profile.
     */
    private static final kotlin.enums.EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String key;

    MainTab(String key) {
        this.key = key;
    }

    public static kotlin.enums.EnumEntries getEntries() {
        return entries;
    }

    /**
     * Prefixes the key, so Journey gives "main.tabbar.journey".
     */
    public final String getAnalyticsName() {
        return "main.tabbar." + key;
    }

    /**
     * Only Words and Topics show titles that differ from their names, "Home" and "Categories". A
     * constant added without a case here, in getIconRes or in getEventName falls to default and
     * throws.
     */
    public final String getTitle() {
        switch (this) {
            case Words:
                return "Home";
            case Topics:
                return "Categories";
            case Journey:
                return "Journey";
            case Practice:
                return "Practice";
            case Stats:
                return "Stats";
            case Profile:
                return "Profile";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getIconRes() {
        switch (this) {
            case Words:
                return DrawableIds.tabWordsIcon;
            case Topics:
                return DrawableIds.tabTopicsIcon;
            case Journey:
                return DrawableIds.tabJourneyIcon;
            case Practice:
                return DrawableIds.tabPracticeIcon;
            case Stats:
                return DrawableIds.tabStatsIcon;
            case Profile:
                return DrawableIds.tabProfileIcon;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Event sent when the tab is selected; null when the tab sends none.
    public final String getEventName() {
        switch (this) {
            case Words:
            case Topics:
            case Stats:
            case Profile:
                return null;
            case Journey:
                return "Main Screen - Journey Button Touched";
            case Practice:
                // Practice takes its event string from Analytics.MainScreenEvents, while Journey
                // uses an inline literal.
                return Analytics.MainScreenEvents.INSTANCE.getPracticeButtonTapped();
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final String getKey() {
        return key;
    }
}
