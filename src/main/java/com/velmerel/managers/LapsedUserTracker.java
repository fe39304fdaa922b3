/*
 * Tracks whether the user counts as lapsed. It works from the days since the app-open date that
 * SettingsManager stores, and mirrors the result to Analytics user properties. updateLapsedState
 * computes the shared static flag and day count and reports them. clearLapsedState resets the
 * flag, so it only acts after an update has marked the user lapsed.
 */
package com.velmerel.managers;

import app.screen.DateUtilsKt;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

public final class LapsedUserTracker {
    public static final int SIZE = 8;
    public static final LapsedUserTracker INSTANCE;
    private static int daysInactive;
    private static boolean lapsed;

    static {
        LapsedUserTracker lapsedUserTracker;
        lapsedUserTracker = new LapsedUserTracker();
        INSTANCE = lapsedUserTracker;
    }

    private LapsedUserTracker() {
    }

    public final void clearLapsedState() {
        // The guard keeps repeated calls from sending the property again.
        if (lapsed) {
            lapsed = false;
            Analytics.INSTANCE.setUserProperty(TuplesKt.to("Lapsed", "No"));
        }
    }

    public final void updateLapsedState() {
        SettingsManager settingsManager;
        Analytics analytics;
        Analytics analytics2;
        String appOpenDate;
        boolean empty;
        int days;
        settingsManager = SettingsManager.INSTANCE;
        appOpenDate = settingsManager.getDateOpen();
        empty = true;
        // A null or empty date takes the else branch, which reports the user as not lapsed and
        // leaves both static fields as they were.
        if (appOpenDate != null && appOpenDate.length() != 0) {
            empty = false;
        }
        if (!empty) {
            days = DateUtilsKt.getDaysSince(appOpenDate);
            // A negative result from getDaysSince becomes 0, so the stored count never goes below
            // zero.
            daysInactive = RangesKt.coerceAtLeast(days, 0);
            // Users returning after 20 or more inactive days count as lapsed
            lapsed = daysInactive >= 20;
            Analytics.INSTANCE.setUserProperties(TuplesKt.to("days_inactive", Integer.valueOf(daysInactive)));
            analytics2 = Analytics.INSTANCE;
            analytics2.setUserProperty(TuplesKt.to("Lapsed", lapsed ? "Yes" : "No"));
            // For example, 25 days sets Yes and logs the return event with days_inactive 25, while
            // 19 days sets No and logs nothing.
            if (lapsed) {
                Analytics.logEvent("User - Lapsed Return", MapsKt.mapOf(TuplesKt.to("days_inactive", Integer.valueOf(daysInactive))));
            }
        } else {
            analytics = Analytics.INSTANCE;
            analytics.setUserProperty(TuplesKt.to("Lapsed", "No"));
        }
    }
}
