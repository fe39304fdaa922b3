/*
 * Two-argument function that keeps a long color, a float alpha, a Modifier and two ints. Each
 * invoke passes all five in field order to SizeHelpers.sizedBox, followed by the Composer and
 * Integer it receives, and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class SizedLambda implements Function2 {
    public final long color;
    public final float alpha;
    public final androidx.compose.ui.Modifier modifier;
    public final int width;
    public final int height;
    public SizedLambda(long color, float alpha, androidx.compose.ui.Modifier modifier, int width, int height) {
        this.color = color;
        this.alpha = alpha;
        this.modifier = modifier;
        this.width = width;
        this.height = height;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        return SizeHelpers.sizedBox(this.color, this.alpha, this.modifier, this.width, this.height, (Composer)v0, (Integer)v1);
    }
}
