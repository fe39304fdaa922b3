package app.animation

/**
 * Defaults leave the glyph unchanged: no scale, rotation, glow, flash, fade or shift.
 */
internal data class HtwGlyphTransform(
    val scale: Float = 1f,
    val rotationDeg: Float = 0f,
    val glowAlpha: Float = 0f,
    val flashAlpha: Float = 0f,
    val rotation: Float = 0f,
    val opacity: Float = 1f,
    val translateY: Float = 0f,
)
