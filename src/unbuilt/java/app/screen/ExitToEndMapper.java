package app.screen;

import functions.Function1;

public final class ExitToEndMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an androidx.compose.animation.d_2 throws ClassCastException
        // before exitToEnd is reached.
        return NavGraphKt.exitToEnd((androidx.compose.animation.d_2) obj);
    }
}
