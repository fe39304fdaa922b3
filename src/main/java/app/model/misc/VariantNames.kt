package app.model.misc

import app.model.Variant

/**
 * The variant a stored or remote name stands for ("A", "B", in any case); null, blank or unknown
 * names are the control, A.
 */
fun String?.fromName(): Variant =
    Variant.entries.firstOrNull { it.name.equals(this?.trim(), ignoreCase = true) } ?: Variant.A

/**
 * The variants that 1-based variant numbers name (1 is A, 2 is B); numbers outside the variants
 * are skipped, and null gives none.
 */
fun List<Int>?.fromIndices(): List<Variant> =
    orEmpty().mapNotNull { Variant.entries.getOrNull(it - 1) }
