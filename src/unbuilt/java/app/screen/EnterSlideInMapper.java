package app.screen;

import functions.Function1;

public final class EnterSlideInMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an androidx.compose.animation.d_2 throws ClassCastException
        // before enterSlideIn runs.
        return NavGraphKt.enterSlideIn((androidx.compose.animation.d_2) obj);
    }
}
