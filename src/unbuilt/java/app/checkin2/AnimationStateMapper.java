/*
 * Adapts a one-argument call to CheckInScreens.contentTransformPublic. An argument that is not an
 * AnimatedContentTransitionScope throws ClassCastException.
 */
package app.checkin2;

public final class AnimationStateMapper implements fw.Function1 {
    @Override
    public final Object invoke(final Object p0) {
        return CheckInScreens.contentTransformPublic((androidx.compose.animation.AnimatedContentTransitionScope)p0);
    }
}
