package app.model.misc

/**
 * The letter of the n-th (1-based) variant: 1 is "A", 2 is "B". A number outside the variants
 * gives the control, "A".
 */
fun Int.indexToLetter(): String = (TestVariant.entries.getOrNull(this - 1) ?: TestVariant.A).name
