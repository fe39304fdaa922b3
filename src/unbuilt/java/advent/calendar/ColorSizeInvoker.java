/*
 * Captures an AdventScene, seven floats, a Modifier and two ints, and forwards them in constructor
 * order, with the received Composer and Integer, to AdventSceneViewKt.updateSceneView.
 */
package advent.calendar;

public final class ColorSizeInvoker implements kotlin.jvm.functions.Function2 {
    public final com.velmerel.advent.AdventScene icon;
    public final float x;
    public final float y;
    public final float width;
    public final float height;
    public final float alpha;
    public final float scale;
    public final float rotation;
    public final androidx.compose.ui.Modifier modifier;
    public final int index;
    public final int count;

    /**
     * The seven float parameters, from x to rotation, share one type, so a call that passes them
     * in the wrong order compiles and reaches updateSceneView with the values misplaced.
     */
    public ColorSizeInvoker(com.velmerel.advent.AdventScene icon, float x, float y, float width, float height, float alpha, float scale, float rotation, androidx.compose.ui.Modifier modifier, int index, int count) {
        this.icon = icon;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.alpha = alpha;
        this.scale = scale;
        this.rotation = rotation;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override public final Object invoke(Object composer, Object changed) {
        return AdventSceneViewKt.updateSceneView(this.icon, this.x, this.y, this.width, this.height, this.alpha, this.scale, this.rotation, this.modifier, this.index, this.count, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
