package app.screen;

import kotlin.jvm.functions.Function1;

public final class EnterFromEnd2Mapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Any argument type other than androidx.compose.animation.AnimatedContentTransitionScope fails this cast before
        // enterFromEnd2 is reached.
        return NavGraphKt.enterFromEnd2((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
