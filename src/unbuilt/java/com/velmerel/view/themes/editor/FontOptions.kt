/*
 * Builds option lists for the theme editor: color options from a string-array resource with white
 * swapped for a palette fallback, and font options from FontsManager with the current font kept in
 * the list.
 */
package com.velmerel.view.themes.editor

import android.content.Context
import com.velmerel.managers.App as DependencyContainer
import com.velmerel.managers.FontsManager
import com.velmerel.model.Font
import com.velmerel.vocabulary.R
import palette.Palette
import ui.ColorValue
import ui.hasEnoughContrast
import ui.hexOf
import ui.resolveColor

/**
 * ensureContrast runs with checkContrast false here, so only the white check applies to each
 * entry.
 */
fun getFontOptions(context: Context): List<ThemeOption.ColorOption> =
    loadFontNames(context).map { name ->
        ThemeOption.ColorOption(
            name,
            name.ensureContrast(context)
        )
    }

private fun loadFontNames(
    context: Context
): List<ColorValue.Hex> =
    context.resources
        .getStringArray(R.array.editor_colors)
        .map { ColorValue.Hex(it) }

fun ColorValue.ensureContrast(
    context: Context,
    checkContrast: Boolean = false
): ColorValue =
    if (checkContrast) {
        val fontContrastedColor = hasEnoughContrast(resolveColor(this, context))

        if (fontContrastedColor.not()) ColorValue.Preset(Palette.fallback()) else this
    } else {
        // Both six- and eight-digit forms of white are matched; for example "#FFFFFF" becomes the
        // fallback preset while "#FFFFFE" is returned unchanged.
        if (hexOf(this) in listOf("#FFFFFF", "#FFFFFFFF")) {
            ColorValue.Preset(Palette.fallback())
        } else {
            this
        }
    }

private fun toFontOption(
    font: Font
): ThemeOption.FontOption =
    ThemeOption.FontOption(font)

fun buildFontOptionsFor(
    currentFont: String = "",
    fontsManager: FontsManager =
        DependencyContainer.getDependencies()[FontsManager::class]?.value as FontsManager
): List<ThemeOption.FontOption> {
    val currentFontObject = fontsManager.findFont(currentFont)
    val defaultFonts = fontsManager.getFontList()

    // Keeps the current font selectable when it is not a default: with defaults [A, B] and current
    // C the list becomes [C, A, B].
    val fontList = if (currentFontObject !in defaultFonts) {
        listOf(currentFontObject) + defaultFonts
    } else {
        defaultFonts
    }

    return fontList
        .asSequence()
        .filterNotNull()
        .map { font -> toFontOption(font) }
        .toList()
}
