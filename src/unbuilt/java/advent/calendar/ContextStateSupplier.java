package advent.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Captures a Context, which stays reachable for as long as this supplier is.
 */
public final class ContextStateSupplier implements Function0 {
    public final Context $context;
    public final a1.q1_2 $todayImagePainter$delegate;

    public ContextStateSupplier(Context context, a1.q1_2 state) {
        this.$context = context;
        this.$todayImagePainter$delegate = state;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onOpenSettings(this.$context, this.$todayImagePainter$delegate);
    }
}
