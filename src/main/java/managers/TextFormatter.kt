package managers

import java.util.Locale

/** How a quote page writes its word. */
object TextFormatter {

    /** The word trimmed, its first letter in upper case ("serendipity" gives "Serendipity"). */
    fun format(word: String): String =
        word.trim().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
}
