/*
 * Defines the catalogue of widget styles, each pairing a SwatchPalette with an optional font name,
 * an optional WidgetScene and a free flag. Lookups never fail. An unknown or null id falls back to
 * the first entry, and a paid entry requested without allowPaid falls back the same way.
 */
package app.obdano

import app.icons.SwatchPalette

data class ObdaNoPreset(
    val id: String,
    val tone: SwatchPalette,
    val fontName: String? = null,
    val isFree: Boolean = false,
    val scene: WidgetScene? = null,
) {
    val hasScene: Boolean get() = scene != null

    companion object {
        /**
         * Order matters: the first entry is the fallback for every lookup, and since it is free,
         * the fallback in findPreset is always allowed.
         */
        val presets: List<ObdaNoPreset> = listOf(
            ObdaNoPreset("scene-meadow", SwatchPalette.Sky, isFree = true, scene = WidgetScene.Meadow),
            ObdaNoPreset("mint-rounded", SwatchPalette.Mint, isFree = true),
            ObdaNoPreset("butter-serif", SwatchPalette.Butter, fontName = "DMSerifDisplay-Regular", isFree = true),
            ObdaNoPreset("lilac-italic", SwatchPalette.Lilac, fontName = "PlayfairDisplay-BoldItalic"),
            ObdaNoPreset("coral-bold", SwatchPalette.Coral, fontName = "Poppins-ExtraBold"),
            ObdaNoPreset("sky-book", SwatchPalette.Sky, fontName = "Lora-Medium"),
            ObdaNoPreset("ink-display", SwatchPalette.Ink, fontName = "AbrilFatface-Regular"),
            ObdaNoPreset("photo-sunset", SwatchPalette.Ink, fontName = "DMSerifDisplay-Regular", scene = WidgetScene.Sunset),
            ObdaNoPreset("photo-nature", SwatchPalette.Ink, fontName = "Poppins-ExtraBold", scene = WidgetScene.Nature),
            ObdaNoPreset("photo-cozy", SwatchPalette.Ink, scene = WidgetScene.Cozy),
            ObdaNoPreset("photo-reading", SwatchPalette.Ink, fontName = "Lora-Medium", scene = WidgetScene.Reading),
        )

        fun findById(id: String?): ObdaNoPreset =
            presets.find { it.id == id } ?: presets.first()

        fun findPreset(id: String?, allowPaid: Boolean): ObdaNoPreset {
            val preset = findById(id)
            // E.g. "coral-bold" with allowPaid = false returns "scene-meadow", while
            // "mint-rounded" is returned either way.
            return if (preset.isFree || allowPaid) preset else findById(null)
        }
    }
}
