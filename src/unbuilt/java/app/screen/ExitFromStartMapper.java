package app.screen;

import kotlin.jvm.functions.Function1;

public final class ExitFromStartMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The argument must be an androidx.compose.animation.AnimatedContentTransitionScope, and other types fail at this
        // cast.
        return NavGraphKt.exitFromStart((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
