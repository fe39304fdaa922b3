/*
 * Static helper that sets one named float uniform on a RuntimeShader.
 */
package advent.calendar;

import android.graphics.RuntimeShader;

public abstract class ShaderFloatSetter {
    public static void setShaderFloat(RuntimeShader shader, String name, float value) {
        shader.setFloatUniform(name, value);
    }
}
