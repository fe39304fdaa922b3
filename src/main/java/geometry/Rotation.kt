package geometry

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * The size of the axis-aligned box around a [width] × [height] box turned by [rotation] degrees.
 * For example, 200 × 100 turned by 90° takes 100 × 200.
 */
fun rotatedSize(width: Float, height: Float, rotation: Float): Pair<Float, Float> {
    val radians = Math.toRadians(rotation.toDouble())
    val cosine = abs(cos(radians)).toFloat()
    val sine = abs(sin(radians)).toFloat()
    return (width * cosine + height * sine) to (width * sine + height * cosine)
}

/**
 * The rotation to draw a [width] × [height] box at, so that, turned, it fits an
 * [availableWidth] × [availableHeight] region with [margin] on each side: [rotation] itself when
 * that fits, else the largest angle towards 0 (same direction) that does, else 0.
 */
fun fitRotation(
    width: Float,
    height: Float,
    rotation: Float,
    availableWidth: Float,
    availableHeight: Float,
    margin: Float,
): Float {
    val roomWidth = availableWidth - margin * 2f
    val roomHeight = availableHeight - margin * 2f

    fun fits(angle: Float): Boolean {
        val (w, h) = rotatedSize(width, height, angle)
        return w <= roomWidth && h <= roomHeight
    }

    if (rotation == 0f || fits(rotation)) return rotation
    // For the tilts themes use, a smaller angle gives a smaller turned box, so the fitting angles
    // between 0 and [rotation] are searched by halving.
    var low = 0f
    var high = rotation
    repeat(ROTATION_STEPS) {
        val middle = (low + high) / 2f
        if (fits(middle)) low = middle else high = middle
    }
    return low
}

private const val ROTATION_STEPS = 12
