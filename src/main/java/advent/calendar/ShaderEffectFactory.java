/*
 * Wraps a RuntimeShader as a RenderEffect. The name argument is the shader's uniform that receives
 * the content being rendered as its input.
 */
package advent.calendar;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;

public abstract class ShaderEffectFactory {
    public static RenderEffect createShaderEffect(RuntimeShader shader, String name) {
        return RenderEffect.createRuntimeShaderEffect(shader, name);
    }
}
