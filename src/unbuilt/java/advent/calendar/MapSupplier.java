/*
 * A callback that takes a Boolean and forwards it last, after a captured Context, Map, day number,
 * two Function0 callbacks and two MutableState objects, to
 * AdventReturnTomorrowKt.enableRemindersEntry.
 */
package advent.calendar;

import android.content.Context;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class MapSupplier implements kotlin.jvm.functions.Function1 {
    public final Context $context;
    public final int $day;
    public final Function0 $onDismiss;
    public final androidx.compose.runtime.MutableState $onEnableReminder$delegate;
    public final Function0 $onOpenSystemSettings;
    public final androidx.compose.runtime.MutableState $showPermissionDialog$delegate;
    public final Map $permissionLauncher;

    /**
     * After the day, Function0 and MutableState parameters alternate. The first Function0 becomes
     * $onDismiss, the first state $onEnableReminder$delegate, the second Function0
     * $onOpenSystemSettings and the second state $showPermissionDialog$delegate. invoke keeps this
     * order.
     */
    public MapSupplier(Context context, Map map, int i, Function0 function0, androidx.compose.runtime.MutableState state, Function0 function02, androidx.compose.runtime.MutableState state2) {
        this.$context = context;
        this.$permissionLauncher = map;
        this.$day = i;
        this.$onDismiss = function0;
        this.$onEnableReminder$delegate = state;
        this.$onOpenSystemSettings = function02;
        this.$showPermissionDialog$delegate = state2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-Boolean argument throws ClassCastException.
        return AdventReturnTomorrowKt.enableRemindersEntry(this.$context, this.$permissionLauncher, this.$day, this.$onDismiss, this.$onEnableReminder$delegate, this.$onOpenSystemSettings, this.$showPermissionDialog$delegate, (Boolean) obj);
    }
}
