/*
 * Sets a two-float uniform by name on a RuntimeShader, x first, then y.
 */
package advent.calendar;

import android.graphics.RuntimeShader;

public abstract class ShaderUniformSetter {

    public static void setFloat2Uniform(RuntimeShader shader, String name, float x, float y) {
        shader.setFloatUniform(name, x, y);
    }
}
