package skin

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.TextStyle

/**
 * A skin's text recipe, ready to layer over a base style in [apply].
 * Each non-null field replaces the corresponding field of the base; null fields
 * keep it.
 *
 * Font size and line height are in sp. Letter spacing is taken in em when given,
 * else in sp. With a family list, each entry is resolved through the id lookup the
 * caller supplies and entries without a font are dropped; when none remain the base
 * family is kept. Without a family list, a generic family name is used instead.
 */
internal class SkinTextStyle(
	private val fontSize: Float?,
	private val fontWeight: Int?,
	private val letterSpacingEm: Float?,
	private val letterSpacingSp: Float?,
	private val lineHeight: Float?,
	private val fontFamilies: List<FontSpec>?,
	private val genericFamily: String?,
) {
	/**
	 * Layers this recipe over [base], resolving families against [fontId]
	 * (a font-resource name → resource id).
	 */
	fun apply(base: TextStyle, fontId: (String) -> Int?): TextStyle {
		val family = if (fontFamilies != null) {
			// When no entry resolves, the empty list becomes null, so the base family is kept
			// instead of an empty family.
			fontFamilies
				.mapNotNull { spec ->
					val resId = fontId(spec.name) ?: return@mapNotNull null
					// Each entry keeps its own weight, so one family can combine several font
					// files.
					Font(resId, FontWeight(spec.weight))
				}
				.takeIf { it.isNotEmpty() }
				?.let { FontFamily(it) }
		} else {
			// An unrecognised generic name gives null, which keeps the base family.
			genericFamily?.let(::genericFamilyFor)
		}
		// Em spacing wins over sp when both are set. For example, 0.05 em and 1 sp give 0.05 em.
		return base.copy(
			fontSize = fontSize?.let { it.sp } ?: base.fontSize,
			fontWeight = fontWeight?.let(::FontWeight) ?: base.fontWeight,
			fontFamily = family ?: base.fontFamily,
			letterSpacing = letterSpacingEm?.let { it.em }
				?: letterSpacingSp?.let { it.sp }
				?: base.letterSpacing,
			lineHeight = lineHeight?.let { it.sp } ?: base.lineHeight,
		)
	}

	/** The built-in families, by generic name; null for any other name. */
	private fun genericFamilyFor(name: String): FontFamily? = when (name) {
		"sans-serif" -> FontFamily.SansSerif
		"serif" -> FontFamily.Serif
		"monospace" -> FontFamily.Monospace
		"cursive" -> FontFamily.Cursive
		"default" -> FontFamily.Default
		else -> null
	}
}
