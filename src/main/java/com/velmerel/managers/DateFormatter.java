package com.velmerel.managers;

import kotlin.text.StringsKt;

/**
 * The chat feature's switch, which the daily-chat and prayer-moments routines follow
 * (DailyChatScheduler, PrayerMomentsScheduler): the Remote Config value of the key, off unless it
 * says "true". isEnabled$default is the call with the default key.
 */
public final class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();

    private static final String DEFAULT_KEY = "bible_chat_enabled_android";

    private DateFormatter() {
    }

    public final boolean isEnabled(String key) {
        Boolean value = StringsKt.toBooleanStrictOrNull(String.valueOf(RemoteConfigManager.INSTANCE.findValue(key)));
        return value != null && value;
    }

    public static boolean isEnabled$default(DateFormatter formatter, String key, int defaults, Object unused) {
        return formatter.isEnabled((defaults & 1) != 0 ? DEFAULT_KEY : key);
    }
}
