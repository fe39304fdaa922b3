/*
 * No-argument function that calls AdventReturnTomorrowKt.toggleNotificationsEntry with the Context
 * and AnimatedFloat fixed at construction, and returns that call's result.
 */
package advent.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import runtime.AnimatedFloat;

public final class ContextStateProvider implements Function0 {
    public final Context context;
    public final AnimatedFloat action;
    public ContextStateProvider(Context context, AnimatedFloat action) {
        this.context = context;
        this.action = action;
    }
    @Override
    public Object invoke() {
        return AdventReturnTomorrowKt.toggleNotificationsEntry(this.context, this.action);
    }
}
