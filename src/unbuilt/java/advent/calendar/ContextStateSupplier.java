/*
 * A no-argument callback that passes a captured Context and MutableState to
 * AdventDayRoute.onOpenSettings each time it is invoked, and returns that call's result.
 */
package advent.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ContextStateSupplier implements Function0 {
    public final Context $context;
    public final androidx.compose.runtime.MutableState $todayImagePainter$delegate;

    public ContextStateSupplier(Context context, androidx.compose.runtime.MutableState state) {
        this.$context = context;
        this.$todayImagePainter$delegate = state;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onOpenSettings(this.$context, this.$todayImagePainter$delegate);
    }
}
