package skin

import a3.b0_2
import a3.l_2
import a3.m_2
import a3.q_2
import i3.w_2
import w2.y0_2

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
	fun apply(base: y0_2, fontId: (String) -> Int?): y0_2 {
		val family = if (fontFamilies != null) {
			// When no entry resolves, the empty list becomes null, so the base family is kept
			// instead of an empty family.
			fontFamilies
				.mapNotNull { spec ->
					val resId = fontId(spec.name) ?: return@mapNotNull null
					// Each entry keeps its own weight, so one family can combine several font
					// files.
					q_2.b(resId, b0_2(spec.weight))
				}
				.takeIf { it.isNotEmpty() }
				?.let(m_2::b)
		} else {
			// An unrecognised generic name gives null, which keeps the base family.
			genericFamily?.let(::genericFamilyFor)
		}
		// Em spacing wins over sp when both are set. For example, 0.05 em and 1 sp give 0.05 em.
		return base.c(
			fontSize = fontSize?.let { w_2.g(it) } ?: base.l(),
			fontWeight = fontWeight?.let(::b0_2) ?: base.o(),
			fontFamily = family ?: base.j(),
			letterSpacing = letterSpacingEm?.let { w_2.e(it) }
				?: letterSpacingSp?.let { w_2.g(it) }
				?: base.q(),
			lineHeight = lineHeight?.let { w_2.g(it) } ?: base.s(),
		)
	}

	/** The built-in families, by generic name; null for any other name. */
	private fun genericFamilyFor(name: String): l_2? = when (name) {
		"sans-serif" -> l_2.b.d()
		"serif" -> l_2.b.e()
		"monospace" -> l_2.b.c()
		"cursive" -> l_2.b.a()
		"default" -> l_2.b.b()
		else -> null
	}
}
