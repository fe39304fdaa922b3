package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class DispatchTapLambda implements kotlin.jvm.functions.Function1 {
    public final Function0 provider;

    public DispatchTapLambda(Function0 provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be an androidx.compose.ui.geometry.Offset. provider is passed unchanged each time.
        return TapHandler.dispatchTap(this.provider, (androidx.compose.ui.geometry.Offset) p0);
    }
}
