/*
 * A no-argument callback that forwards a captured Context, a Function0 and two MutableState
 * objects to AdventReturnTomorrowKt.saveAndDismissEntry and returns its result.
 */
package advent.calendar;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ComposeSupplier implements Function0 {
    public final Context $context;
    public final androidx.compose.runtime.MutableState $isRecomposing$delegate;
    public final androidx.compose.runtime.MutableState $onLoadError$delegate;
    public final Function0 $onRetry;

    /**
     * The first state becomes $isRecomposing$delegate and the second $onLoadError$delegate, and
     * invoke passes them in that order. Because both share one type, swapping them at a call site
     * still compiles.
     */
    public ComposeSupplier(Context context, Function0 function0, androidx.compose.runtime.MutableState state, androidx.compose.runtime.MutableState state2) {
        this.$context = context;
        this.$onRetry = function0;
        this.$isRecomposing$delegate = state;
        this.$onLoadError$delegate = state2;
    }

    @Override
    public final Object invoke() {
        return AdventReturnTomorrowKt.saveAndDismissEntry(this.$context, this.$onRetry, this.$isRecomposing$delegate, this.$onLoadError$delegate);
    }
}
