package app.screen;

import kotlin.jvm.functions.Function1;

public final class ExitFromEndMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // An argument that is not an androidx.compose.animation.AnimatedContentTransitionScope fails this cast before
        // exitFromEnd runs.
        return NavGraphKt.exitFromEnd((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
