/*
 * Zero-argument function that returns ReminderPrefsKt.provideReminderPrefsAlt() each time it is
 * invoked.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderPreferenceSupplierTwo implements Function0 {
    @Override
    public final Object invoke() {
        return ReminderPrefsKt.provideReminderPrefsAlt();
    }
}
