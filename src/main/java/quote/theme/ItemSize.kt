package quote.theme

/**
 * Where an item sits on a canvas: its centre ([x], [y]) as fractions of the canvas width and
 * height, turned by [rotation] degrees about that centre.
 */
data class ItemSize(
    val x: Float,
    val y: Float,
    val rotation: Float = 0f,
)
