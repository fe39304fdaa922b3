package app.screen;

import functions.Function1;

public final class ExitFromStartMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be an androidx.compose.animation.d_2, and other types fail at this
        // cast.
        return NavGraphKt.exitFromStart((androidx.compose.animation.d_2) obj);
    }
}
