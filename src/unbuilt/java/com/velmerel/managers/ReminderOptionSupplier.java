/*
 * Zero-argument function that returns ReminderPrefsKt.provideReminderOptions() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderOptionSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ReminderPrefsKt.provideReminderOptions();
    }
}
