/*
 * One-argument function that passes its captured palette and a Compose DrawScope argument to
 * TimeZoneKt.drawGoldGradientFor and returns that method's result.
 */
package advent.calendar;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.jvm.functions.Function1;

public final class ProgressMapper implements Function1 {
    public final AdventPalette theme;
    public ProgressMapper(AdventPalette theme) {
        this.theme = theme;
    }
    @Override
    public Object invoke(Object obj0) {
        return TimeZoneKt.drawGoldGradientFor(this.theme, (DrawScope)obj0);
    }
}
