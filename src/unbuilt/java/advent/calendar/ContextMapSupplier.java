/*
 * A no-argument callback that forwards a Context, a Map, an activity result launcher, a day
 * number, two Function0 callbacks and two MutableState objects to
 * AdventReturnTomorrowKt.remindTappedEntry, returning its result.
 */
package advent.calendar;

import android.content.Context;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ContextMapSupplier implements Function0 {
    public final androidx.activity.compose.ManagedActivityResultLauncher launcher;
    public final Context $context;
    /**
     * Fixed at construction, so every invoke of one instance passes the same day.
     */
    public final int $day;
    public final androidx.compose.runtime.MutableState $onEnableReminder$delegate;
    public final androidx.compose.runtime.MutableState $onOpenSystemSettings$delegate;
    public final Function0 $onRequestReminder;
    public final Function0 $resolveReminder;
    public final Map $permissionLauncher;

    /**
     * After the day, Function0 and MutableState parameters alternate. The first Function0 becomes
     * $onRequestReminder, the first state $onOpenSystemSettings$delegate, the second Function0
     * $resolveReminder and the second state $onEnableReminder$delegate. invoke keeps exactly this
     * order.
     */
    public ContextMapSupplier(Context context, Map map, androidx.activity.compose.ManagedActivityResultLauncher resultLauncher, int i, Function0 function0, androidx.compose.runtime.MutableState state, Function0 function02, androidx.compose.runtime.MutableState state2) {
        this.$context = context;
        this.$permissionLauncher = map;
        this.launcher = resultLauncher;
        this.$day = i;
        this.$onRequestReminder = function0;
        this.$onOpenSystemSettings$delegate = state;
        this.$resolveReminder = function02;
        this.$onEnableReminder$delegate = state2;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.remindTappedEntry(this.$context, this.$permissionLauncher, this.launcher, this.$day, this.$onRequestReminder, this.$onOpenSystemSettings$delegate, this.$resolveReminder, this.$onEnableReminder$delegate);
    }
}
