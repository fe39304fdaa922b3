/*
 * Zero-argument function that returns ReminderSchedulerKt.provideScheduler() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderScheduleSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ReminderSchedulerKt.provideScheduler();
    }
}
