/*
 * Keeps the coroutine scope given at construction. On each invoke it passes that scope, with the
 * argument cast to ReminderRequest, to ReminderSchedulerKt.Handlers.scheduleReminder and returns
 * its result.
 */
package com.velmerel.managers;

import kotlinx.coroutines.CoroutineScope;
import reminders.ReminderRequest;

public final class ReminderHandlerFunction implements kotlin.jvm.functions.Function1 {
    public final CoroutineScope scope;

    public ReminderHandlerFunction(CoroutineScope scope) {
        this.scope = scope;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ReminderSchedulerKt.Handlers.scheduleReminder(this.scope, (ReminderRequest) obj);
    }
}
