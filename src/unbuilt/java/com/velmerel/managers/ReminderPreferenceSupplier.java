/*
 * Zero-argument function that returns ReminderPrefsKt.provideReminderPrefs() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderPreferenceSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ReminderPrefsKt.provideReminderPrefs();
    }
}
