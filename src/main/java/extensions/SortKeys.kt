package extensions

import java.text.Normalizer
import java.util.Locale

private val combiningMarks = "\\p{Mn}+".toRegex()

/**
 * This name as it sorts in a list: without accents and in lower case, so "Español" sorts among the
 * "e" names and "árabe" among the "a" names.
 */
fun String.sortKey(): String =
    Normalizer.normalize(this, Normalizer.Form.NFD).replace(combiningMarks, "").lowercase(Locale.ROOT)
