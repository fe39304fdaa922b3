package skin

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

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
	 * Converts to the [Shape] instance used in composition.
	 */
	fun toShape(): Shape = when (this) {
		is Percent -> when (percent) {
			// 50 is special-cased as the pill end. Any other percentage, including 0, goes through
			// the percentage form.
			50 -> CircleShape // full pill end
			else -> RoundedCornerShape(percent)
		}
		is Rounded -> RoundedCornerShape(
			topStart = Dp(topStart),
			topEnd = Dp(topEnd),
			bottomEnd = Dp(bottomEnd),
			bottomStart = Dp(bottomStart),
		)
		/**
		 * This is a shape with no rounding on any corner.
		 */
		CornerSize.Rectangle -> RectangleShape
	}
}
