/*
 * Function1 adapter for NavGraphKt.enterFromStart; an argument that is not an
 * AnimatedContentTransitionScope throws ClassCastException.
 */
package app.screen;

import kotlin.jvm.functions.Function1;

public final class EnterFromStartMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return NavGraphKt.enterFromStart((androidx.compose.animation.AnimatedContentTransitionScope) obj);
    }
}
