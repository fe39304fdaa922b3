/*
 * Models the five kinds of choice the editor's detail panel can send to the view model: a color, a
 * text stroke, a font, an alignment, or a size type together with its numeric value.
 */
package com.velmerel.view.themes.editor

import com.velmerel.model.Font
import common.ThemeColor
import common.colorKey
import theme.AlignmentType
import theme.SizeType
import theme.StrokeType

sealed class ThemeEditorDetailOption {
    /**
     * strokeColor defaults to color, so an option built with a single color uses it for both fill
     * and stroke.
     */
    class ColorOption(val color: ThemeColor, val strokeColor: ThemeColor = color) :
        ThemeEditorDetailOption() {

        // Only the main color takes part in equality and hashing.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as ColorOption
            // Colors are compared through colorKey, so two options with the same main color but
            // different stroke colors count as equal; hashCode uses the same key, which keeps it
            // consistent with equals.
            if (colorKey(color) != colorKey(other.color)) return false
            return true
        }

        override fun hashCode(): Int = colorKey(color).hashCode()

        override fun toString(): String = "ColorOption(color=$color, strokeColor=$strokeColor)"
    }

    data class TextStrokeOption(val stroke: StrokeType) : ThemeEditorDetailOption()

    data class TextFontOption(val font: Font) : ThemeEditorDetailOption()

    data class TextAlignmentOption(val alignment: AlignmentType) : ThemeEditorDetailOption()

    /**
     * As a data class, both sizeType and sizeValue take part in equality.
     */
    data class TextSizeOption(val sizeType: SizeType, val sizeValue: Int) :
        ThemeEditorDetailOption()
}
