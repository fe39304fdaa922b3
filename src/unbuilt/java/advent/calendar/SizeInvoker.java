/*
 * Captures eleven values for one scene layer (an int layerIndex, five floats, two longs, a
 * palette, a SceneItem and an AdventScene). On invoke it passes them, with the argument cast to
 * DrawScope, to AdventSceneViewKt.drawSceneLayer.
 */
package advent.calendar;

public final class SizeInvoker implements kotlin.jvm.functions.Function1 {
    public final int layerIndex;
    public final float offsetX;
    public final float offsetY;
    public final long time;
    public final float alpha;
    public final AdventPalette palette;
    public final float scale;
    public final com.velmerel.advent.SceneItem item;
    public final com.velmerel.advent.AdventScene scene;
    public final long duration;
    public final float radius;

    /**
     * time and duration are both longs and the five floats share a type, so a misordered call site
     * compiles and only shows up in what drawSceneLayer receives.
     */
    public SizeInvoker(int layerIndex, float offsetX, float offsetY, long time, float alpha, AdventPalette palette, float scale, com.velmerel.advent.SceneItem item, com.velmerel.advent.AdventScene scene, long duration, float radius) {
        this.layerIndex = layerIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.time = time;
        this.alpha = alpha;
        this.palette = palette;
        this.scale = scale;
        this.item = item;
        this.scene = scene;
        this.duration = duration;
        this.radius = radius;
    }

    @Override public final Object invoke(Object scope) {
        return AdventSceneViewKt.drawSceneLayer(this.layerIndex, this.offsetX, this.offsetY, this.time, this.alpha, this.palette, this.scale, this.item, this.scene, this.duration, this.radius, (androidx.compose.ui.graphics.drawscope.DrawScope) scope);
    }
}
