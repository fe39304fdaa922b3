/*
 * Zero-argument function that returns ReminderPrefsKt.provideReminderDays() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderDaySupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ReminderPrefsKt.provideReminderDays();
    }
}
