package app.screen;

import functions.Function1;

public final class EnterFromEnd2Mapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Any argument type other than androidx.compose.animation.d_2 fails this cast before
        // enterFromEnd2 is reached.
        return NavGraphKt.enterFromEnd2((androidx.compose.animation.d_2) obj);
    }
}
