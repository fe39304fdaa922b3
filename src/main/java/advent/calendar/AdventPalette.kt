package advent.calendar

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

data class AdventPalette(
    val base: Color,
    val cream: Color,
    val subtle: Color,
    val gold: Color,
    val brown: Color,
    val ink: Color,
    val card: Color,
    val cardStroke: Color,
    val isDark: Boolean
) {

    /**
     * A fraction of 0 gives base and 1 gives cream.
     */
    fun blend(fraction: Float): Color = lerp(base, cream, fraction)

    /**
     * Light palettes cut opacity to 30%, so 0.5 becomes 0.15.
     */
    fun applyOpacity(opacity: Float): Float = opacity * (if (isDark) 1f else 0.3f)

    val background: Color
        get() = base

    val accent: Color
        get() = if (isDark) gold else cream

    /**
     * In light mode gold is pulled 42% toward ink here, and only 18% in goldMuted.
     */
    val goldSoft: Color
        get() = if (isDark) gold else lerp(gold, ink, 0.42f)

    val goldMuted: Color
        get() = if (isDark) gold else lerp(gold, ink, 0.18f)

    /** Text on the calendar's background: cream on dark, ink on light. */
    val text: Color
        get() = if (isDark) cream else ink

    /** Secondary text: the text colour at 65%. */
    val mutedText: Color
        get() = text.copy(alpha = 0.65f)

    /** Card and chip outlines. */
    val border: Color
        get() = cardStroke

    /** The toast's chip. */
    val chip: Color
        get() = card

    /** Warm light: glows around doors, the light beam, the highlight of an opened card. */
    val glow: Color
        get() = gold

    val beam: Color
        get() = gold

    val highlight: Color
        get() = gold

    /** A glow adds up on a dark palette and is laid over on a light one. */
    val glowBlendMode: BlendMode
        get() = blendMode

    /** The tint over a pressed tile, and its alpha: light palettes press at half strength. */
    val pressOverlay: Color
        get() = ink

    fun pressAlpha(alpha: Float): Float = if (isDark) alpha else alpha / 2

    /** The outer colour of a glow, and the colour at its core. */
    val glowColor: Color
        get() = gold

    val coreColor: Color
        get() = cream

    val blendMode: BlendMode
        get() = if (isDark) {
            // Additive blending brightens over dark backgrounds.
            BlendMode.Plus
        } else {
            BlendMode.SrcOver
        }

    private companion object
}
