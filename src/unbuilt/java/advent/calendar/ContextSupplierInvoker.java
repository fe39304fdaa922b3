/*
 * Takes no arguments: each invoke calls AdventReturnTomorrowKt.openNotificationSettings with the
 * captured android Context and MutableState and returns its result, so the same pair is reused on
 * every call.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ContextSupplierInvoker implements Function0 {
    public final android.content.Context context;
    public final androidx.compose.runtime.MutableState state;

    public ContextSupplierInvoker(android.content.Context context, androidx.compose.runtime.MutableState state) {
        this.context = context;
        this.state = state;
    }

    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.openNotificationSettings(this.context, this.state);
    }
}
