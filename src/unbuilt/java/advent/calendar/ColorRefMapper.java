package advent.calendar;

import animation.Animatable;
import functions.Function1;

/**
 * Binds one Animatable so that applyEnter can run as a one-argument callback.
 */
public final class ColorRefMapper implements Function1 {
    public final Animatable brush;
    public ColorRefMapper(Animatable brush) {
        this.brush = brush;
    }
    @Override
    public Object invoke(Object obj0) {
        return AdventDayScreenKt.applyEnter(this.brush, (androidx.compose.ui.graphics.c_2)obj0);
    }
}
