/*
 * One-argument function that passes its captured scene, width, color, palette and height, followed
 * by a DrawScope2 argument, to AdventSceneViewKt.drawHaloLayer and returns that method's result.
 */
package advent.calendar;

import drawing.DrawScope2;
import kotlin.jvm.functions.Function1;

public final class RectSizeMapper implements Function1 {
    public final com.velmerel.advent.AdventScene paint;
    public final float width;
    public final long color;
    public final AdventPalette shape;
    public final float height;
    public RectSizeMapper(com.velmerel.advent.AdventScene paint, float width, long color, AdventPalette shape, float height) {
        this.paint = paint;
        this.width = width;
        this.color = color;
        this.shape = shape;
        this.height = height;
    }
    @Override
    public Object invoke(Object obj0) {
        // Constructor order is kept in the call, so width and height are not adjacent: the color
        // and the palette sit between them.
        return AdventSceneViewKt.drawHaloLayer(this.paint, this.width, this.color, this.shape, this.height, (DrawScope2)obj0);
    }
}
