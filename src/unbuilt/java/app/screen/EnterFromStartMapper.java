package app.screen;

import functions.Function1;

public final class EnterFromStartMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Any other argument type throws ClassCastException before enterFromStart is reached.
        return NavGraphKt.enterFromStart((androidx.compose.animation.d_2) obj);
    }
}
