package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class DispatchTapLambda implements fw.k_2 {
    public final Function0 provider;

    public DispatchTapLambda(Function0 provider) {
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be a t1.f_2. provider is passed unchanged each time.
        return TapHandler.dispatchTap(this.provider, (t1.f_2) p0);
    }
}
