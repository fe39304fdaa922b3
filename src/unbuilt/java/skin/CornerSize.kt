package skin

import i3.h_2
import u1.f3_2
import u1.p3_2

/**
 * A typed corner radius for a shape slot.
 */
sealed class CornerSize {
	/**
	 * Uniform radius applied to all four corners, as a percentage:
	 * 50 == a fully-rounded pill end, 0 == square.
	 */
	data class Percent(val percent: Int) : CornerSize()

	/**
	 * Per-corner radii in dp. Use for asymmetric shapes — e.g. a card with
	 * rounded top corners but flat bottom corners.
	 */
	data class Rounded(
		val topStart: Float,
		val topEnd: Float,
		val bottomEnd: Float,
		val bottomStart: Float,
	) : CornerSize()

	/** Sharp rectangle — all radii zero. */
	data object Rectangle : CornerSize()

	/**
	 * Converts to the [p3_2] instance used in composition.
	 */
	fun toShape(): p3_2 = when (this) {
		is Percent -> when (percent) {
			// 50 is special-cased as the pill end. Any other percentage, including 0, goes through
			// the percentage form.
			50 -> n0.h_2.f() // full pill end
			else -> n0.h_2.a(percent)
		}
		is Rounded -> n0.h_2.d(
			topStart = h_2(topStart),
			topEnd = h_2(topEnd),
			bottomEnd = h_2(bottomEnd),
			bottomStart = h_2(bottomStart),
		)
		/**
		 * This is a shape with no rounding on any corner.
		 */
		CornerSize.Rectangle -> f3_2.a()
	}
}
