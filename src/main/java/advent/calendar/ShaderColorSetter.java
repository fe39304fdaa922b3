/*
 * Static helper that sets the named color uniform of a RuntimeShader from a packed ARGB int.
 */
package advent.calendar;

import android.graphics.RuntimeShader;

public abstract class ShaderColorSetter {
    public static void setShaderColor(RuntimeShader shader, String name, int argb) {
        shader.setColorUniform(name, argb);
    }
}
