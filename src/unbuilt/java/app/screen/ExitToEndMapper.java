package app.screen;

import kotlin.jvm.functions.Function1;

public final class ExitToEndMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an androidx.compose.animation.AnimatedContentTransitionScope throws ClassCastException
        // before exitToEnd is reached.
        return NavGraphKt.exitToEnd((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
