/*
 * No-argument function that holds an Animatable and another Function0, and passes both to
 * AdventDayScreenKt.checkHalfwayAndInvoke. This class never calls the held provider itself; it
 * only passes it along.
 */
package advent.calendar;

import androidx.compose.animation.core.Animatable;
import kotlin.jvm.functions.Function0;

public final class DeferredProvider implements Function0 {
    public final Animatable brush;
    public final Function0 provider;
    public DeferredProvider(Animatable brush, Function0 provider) {
        this.brush = brush;
        this.provider = provider;
    }
    @Override
    public Object invoke() {
        return AdventDayScreenKt.checkHalfwayAndInvoke(this.brush, this.provider);
    }
}
