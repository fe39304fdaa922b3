/*
 * Builds Android RuntimeShader effects for the calendar: a warm exposure grade and light rays
 * marched toward a point, merged into one Compose RenderEffect, plus a self-drawing ring glow
 * whose uniforms are set per frame. Each builder compiles its shaders once at construction. After
 * that it only rewrites uniforms on those same instances, so every call reconfigures shared shader
 * objects. Neither builder checks the API level; isRenderEffectSupported reports it.
 */
package advent.calendar;

import android.graphics.RenderEffect;
import android.graphics.RuntimeShader;
import android.os.Build;

public final class EffectsHolder {
    public static final EffectsHolder INSTANCE = new EffectsHolder();

    private EffectsHolder() {
    }

    /**
     * RuntimeShader exists from API 33, so this is true only on SDK 33 or later.
     */
    public final boolean isRenderEffectSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static final class WarmGradeEffectBuilder {
        private final RuntimeShader warmShader;
        private final RuntimeShader raysShader;

        public WarmGradeEffectBuilder() {
            // The grade un-premultiplies each pixel, linearizes it with a 2.2 power, scales it by
            // 2^exposure and a warm balance, and applies a rational tone curve. It then blends
            // back toward the input, less so for bright pixels (luma 0.3 to 0.85). Transparent
            // pixels pass unchanged. At exposure 0.3, warmth is 0.15 x 0.7 = 0.105 and the blend
            // weight is 0.5 x (1 - protect). From exposure 0.6 up, the weight is the full (1 -
            // protect).
            RuntimeShader shader = RuntimeShaderFactory.createShader("\n        uniform shader content;\n        uniform float exposure;\n        layout(color) uniform half4 warm;\n\n        half4 main(float2 position) {\n            half4 color = content.eval(position);\n            if (color.a <= 0.0) { return color; }\n            float3 encoded = float3(color.rgb / color.a);\n            float3 linear = pow(max(encoded, float3(0.0)), float3(2.2));\n            float warmth = clamp(exposure / 2.0, 0.0, 1.0) * 0.7;\n            float3 balance = mix(float3(1.0), pow(float3(warm.rgb), float3(2.2)), warmth);\n            float3 lit = linear * exp2(exposure) * balance;\n            float3 mapped = clamp((lit * (2.51 * lit + 0.03)) / (lit * (2.43 * lit + 0.59) + 0.14), 0.0, 1.0);\n            float luma = dot(encoded, float3(0.2126, 0.7152, 0.0722));\n            float protect = smoothstep(0.3, 0.85, luma);\n            float3 graded = mix(encoded, pow(mapped, float3(1.0 / 2.2)), clamp(exposure / 0.6, 0.0, 1.0) * (1.0 - protect));\n            return half4(half3(graded) * color.a, color.a);\n        }\n    ");
            this.warmShader = shader;
            // Rays step 28 times from each pixel toward light, covering density of the distance,
            // and start from a per-pixel jitter in [0, 1). A sample counts only above threshold
            // luminance and near the light: fully within sourceRadius / 2, not at all beyond
            // sourceRadius. Weights shrink by decay per step, so at 0.965 the last sample weighs
            // about 0.38. glow = 1 - exp(-rays) then moves the base color toward base.a.
            RuntimeShader shader2 = RuntimeShaderFactory.createShader("\n        uniform shader content;\n        uniform float2 light;\n        uniform float intensity;\n        uniform float density;\n        uniform float decay;\n        uniform float threshold;\n        uniform float sourceRadius;\n        layout(color) uniform half4 tint;\n\n        half4 main(float2 position) {\n            const int samples = 28;\n            half4 base = content.eval(position);\n            float2 stepToLight = (light - position) * density / float(samples);\n            float jitter = fract(sin(dot(position, float2(12.9898, 78.233))) * 43758.5453);\n            float2 samplePoint = position + stepToLight * (jitter - 1.0);\n            float weight = 1.0;\n            half3 sum = half3(0.0);\n            for (int index = 0; index < samples; index++) {\n                samplePoint += stepToLight;\n                half3 color = content.eval(samplePoint).rgb;\n                half luminance = dot(color, half3(0.299, 0.587, 0.114));\n                half bright = clamp((luminance - half(threshold)) / half(1.0 - threshold), 0.0, 1.0);\n                half source = half(1.0 - smoothstep(sourceRadius * 0.5, sourceRadius, distance(samplePoint, light)));\n                sum += color * bright * source * half(weight);\n                weight *= decay;\n            }\n            half3 rays = sum / half(samples) * half(intensity) * tint.rgb;\n            half3 glow = half3(1.0) - exp(-rays);\n            half3 lit = base.rgb + glow * (half3(base.a) - base.rgb);\n            return half4(lit, base.a);\n        }\n    ");
            this.raysShader = shader2;
        }

        /**
         * Returns null when exposure is at most 0.01 and intensity is at most 0.001. Otherwise it
         * returns the one active effect, or both chained. Packed colors go through
         * PackedValues.argb.
         */
        public final androidx.compose.ui.graphics.RenderEffect buildCompositeEffect(float exposure, long warmColor, long lightPosition, float intensity, float sourceRadius, long tintColor) {
            RenderEffect effect;
            RenderEffect effect2;
            if (exposure > 0.01f) {
                ShaderFloatSetter.setShaderFloat(warmShader, "exposure", exposure);
                ShaderColorSetter.setShaderColor(warmShader, "warm", PackedValues.argb(warmColor));
                effect = ShaderEffectFactory.createShaderEffect(warmShader, "content");
            } else {
                effect = null;
            }
            if (intensity > 0.001f) {
                // lightPosition packs x in the high 32 bits and y in the low 32 bits
                ShaderUniformSetter.setFloat2Uniform(raysShader, "light", Float.intBitsToFloat((int) (lightPosition >> 32)), Float.intBitsToFloat((int) (lightPosition & 4294967295L)));
                ShaderFloatSetter.setShaderFloat(raysShader, "intensity", intensity);
                // density, decay and threshold are fixed here; only light, intensity, sourceRadius
                // and tint vary per call.
                ShaderFloatSetter.setShaderFloat(raysShader, "density", 0.62f);
                ShaderFloatSetter.setShaderFloat(raysShader, "decay", 0.965f);
                ShaderFloatSetter.setShaderFloat(raysShader, "threshold", 0.42f);
                ShaderFloatSetter.setShaderFloat(raysShader, "sourceRadius", sourceRadius);
                ShaderColorSetter.setShaderColor(raysShader, "tint", PackedValues.argb(tintColor));
                effect2 = ShaderEffectFactory.createShaderEffect(raysShader, "content");
            } else {
                effect2 = null;
            }
            // With both present, the rays effect is passed first and the grade second, and that
            // argument order decides the composition. With only rays, effect takes the rays
            // effect.
            if (effect != null && effect2 != null) {
                RenderEffect effectWarmGrade = effect;
                effect = ChainEffectFactory.chainEffects(effect2, effectWarmGrade);
            } else if (effect == null) {
                effect = effect2;
            }
            RenderEffect result = effect;
            if (result != null) {
                return androidx.compose.ui.graphics.AndroidRenderEffect_androidKt.asComposeRenderEffect(result);
            }
            return null;
        }
    }

    /**
     * Owns one self-drawing shader. Call setUniforms before drawing with getShader, since each
     * call overwrites the last values on this same instance.
     */
    public static final class RingGlowShaderHolder {
        /**
         * Each of 48 rays adds between 0.99^20 ≈ 0.82 and 1, by its alignment with the pixel's
         * direction, and the sum is folded into 0..3, so only some angles land near 3 and become
         * streaks. Streaks fade by (1 - radial)^2.4 from innerRadius to outerRadius. The bloom
         * term exp(-0.9 (r / innerRadius)^2) is about 0.41 at innerRadius. Spin advances 0.02
         * turns per time unit, a full turn every 50. Output is premultiplied.
         */
        private final RuntimeShader shader = RuntimeShaderFactory.createShader("\n        uniform float2 center;\n        uniform float innerRadius;\n        uniform float outerRadius;\n        uniform float time;\n        uniform float intensity;\n        layout(color) uniform half4 tint;\n        layout(color) uniform half4 core;\n\n        half4 main(float2 position) {\n            const float tau = 6.2831853;\n            float2 offset = position - center;\n            float radius = max(length(offset), 0.0001);\n            float2 direction = offset / radius;\n            float spin = time * tau * 0.02;\n            float folded = 0.0;\n            float phase = spin;\n            float turn = 1.0;\n            for (int index = 0; index < 48; index++) {\n                float rayIndex = float(index);\n                float angle = (phase + (sin(rayIndex + spin) - 1.0) * 0.05) * turn;\n                float alignment = max(0.99, dot(direction, float2(cos(angle), sin(angle))));\n                folded += pow(alignment, 20.0);\n                folded = abs(mod(folded + 3.0, 6.0) - 3.0);\n                turn = -turn;\n                phase += mod(rayIndex, tau);\n            }\n            float fine = clamp((folded - 2.66) / 0.32, 0.0, 1.0);\n            float broad = clamp((folded - 2.4) / 0.6, 0.0, 1.0);\n            float streaks = fine * 0.7 + broad * 0.3;\n            float radial = clamp((radius - innerRadius) / max(outerRadius - innerRadius, 1.0), 0.0, 1.0);\n            float falloff = pow(1.0 - radial, 2.4);\n            float bloom = exp(-pow(radius / max(innerRadius, 1.0), 2.0) * 0.9);\n            float light = streaks * falloff + bloom * 0.55;\n            float alpha = clamp(light * intensity, 0.0, 1.0);\n            half3 hue = mix(tint.rgb, core.rgb, half(clamp(bloom * 1.2, 0.0, 1.0)));\n            return half4(hue * half(alpha), half(alpha));\n        }\n    ");

        public final RuntimeShader getShader() {
            return shader;
        }

        /**
         * time drives the rotation, and intensity scales alpha before it is clamped to 1.
         */
        public final void setUniforms(long center, float innerRadius, float outerRadius, float time, float intensity, long tintColor, long coreColor) {
            // center packs x in the high 32 bits and y in the low 32 bits
            ShaderUniformSetter.setFloat2Uniform(shader, "center", Float.intBitsToFloat((int) (center >> 32)), Float.intBitsToFloat((int) (center & 4294967295L)));
            ShaderFloatSetter.setShaderFloat(shader, "innerRadius", innerRadius);
            ShaderFloatSetter.setShaderFloat(shader, "outerRadius", outerRadius);
            ShaderFloatSetter.setShaderFloat(shader, "time", time);
            ShaderFloatSetter.setShaderFloat(shader, "intensity", intensity);
            ShaderColorSetter.setShaderColor(shader, "tint", PackedValues.argb(tintColor));
            ShaderColorSetter.setShaderColor(shader, "core", PackedValues.argb(coreColor));
        }
    }
}
