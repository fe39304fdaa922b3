package com.velmerel.managers;

import ez.p0_2;
import reminders.ReminderRequest;

/**
 * Binds the held scope, so callers pass only a ReminderRequest. Any other type throws
 * ClassCastException.
 */
public final class ReminderHandlerFunction implements kotlin.jvm.functions.Function1 {
    public final p0_2 scope;

    public ReminderHandlerFunction(p0_2 scope) {
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ReminderSchedulerKt.Handlers.scheduleReminder(this.scope, (ReminderRequest) obj);
    }
}
