package app.screen;

import functions.Function1;

public final class EnterFromStartNeg2Mapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Any argument type other than androidx.compose.animation.d_2 throws ClassCastException at
        // this cast.
        return NavGraphKt.enterFromStartNeg2((androidx.compose.animation.d_2) obj);
    }
}
