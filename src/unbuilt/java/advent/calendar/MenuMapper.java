package advent.calendar;

public final class MenuMapper implements kotlin.jvm.functions.Function1 {
    /**
     * Holds no state; the argument must be an androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig or the cast throws.
     */
    @Override
    public final Object invoke(Object obj) {
        return AdventDayTile.WobbleAnimation.configureKeyframes((androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig) obj);
    }
}
