/*
 * Compiles the given shader source into a new RuntimeShader on every call.
 */
package advent.calendar;

import android.graphics.RuntimeShader;

public abstract class RuntimeShaderFactory {

    public static RuntimeShader createShader(String source) {
        return new RuntimeShader(source);
    }
}
