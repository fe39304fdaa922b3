/*
 * Captures an AdventScene, a palette and ten floats (three sizes, three alphas and four blur
 * values) and exposes them as a three-argument Kotlin function. invoke forwards them in
 * constructor order to AdventSceneViewKt.sceneWithConstraints. It then appends the received scope
 * cast to BoxWithConstraintsScope, the Composer and the Integer.
 */
package advent.calendar;

public final class FloatStyleInvoker implements kotlin.jvm.functions.Function3 {
    public final com.velmerel.advent.AdventScene scene;
    public final float farSize;
    public final float middleSize;
    public final float nearSize;
    public final float farAlpha;
    public final float middleAlpha;
    public final float nearAlpha;
    public final AdventPalette palette;
    public final float blurFar;
    public final float blurMiddle;
    public final float blurNear;
    public final float blurHalo;

    /**
     * The palette sits between the alpha and blur floats, so the ten floats form two runs of
     * same-typed values. A misordered call site in either run still compiles, for example blurNear
     * given where blurHalo belongs.
     */
    public FloatStyleInvoker(com.velmerel.advent.AdventScene scene, float farSize, float middleSize, float nearSize, float farAlpha, float middleAlpha, float nearAlpha, AdventPalette palette, float blurFar, float blurMiddle, float blurNear, float blurHalo) {
        this.scene = scene;
        this.farSize = farSize;
        this.middleSize = middleSize;
        this.nearSize = nearSize;
        this.farAlpha = farAlpha;
        this.middleAlpha = middleAlpha;
        this.nearAlpha = nearAlpha;
        this.palette = palette;
        this.blurFar = blurFar;
        this.blurMiddle = blurMiddle;
        this.blurNear = blurNear;
        this.blurHalo = blurHalo;
    }

    @Override public final Object invoke(Object scope, Object composer, Object changed) {
        return AdventSceneViewKt.sceneWithConstraints(this.scene, this.farSize, this.middleSize, this.nearSize, this.farAlpha, this.middleAlpha, this.nearAlpha, this.palette, this.blurFar, this.blurMiddle, this.blurNear, this.blurHalo, (androidx.compose.foundation.layout.BoxWithConstraintsScope) scope, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
