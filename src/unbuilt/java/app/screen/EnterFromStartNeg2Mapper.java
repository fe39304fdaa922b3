package app.screen;

import kotlin.jvm.functions.Function1;

public final class EnterFromStartNeg2Mapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Any argument type other than androidx.compose.animation.AnimatedContentTransitionScope throws ClassCastException at
        // this cast.
        return NavGraphKt.enterFromStartNeg2((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
