/*
 * Casts its argument to ReminderEvent and returns ReminderSchedulerKt.Handlers.handleEvent of it.
 */
package com.velmerel.managers;

public final class ReminderEventMapper implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object obj) {
        return ReminderSchedulerKt.Handlers.handleEvent((ReminderEvent) obj);
    }
}
