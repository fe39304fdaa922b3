package app.animation

/**
 * Defaults leave the glyph unchanged: no scale, rotation, glow or flash.
 */
internal data class HtwGlyphTransform(
    val scale: Float = 1f,
    val rotationDeg: Float = 0f,
    val glowAlpha: Float = 0f,
    val flashAlpha: Float = 0f,
)
