package app.core

/**
 * The text of a content detail field as the info screen shows it: line breaks made uniform, each
 * line trimmed, runs of spaces and tabs inside a line collapsed to one space, blank lines dropped.
 * "  a   b \r\n\r\n c " gives "a b\nc".
 */
fun String.clean(): String =
    replace("\r\n", "\n")
        .replace('\r', '\n')
        .lineSequence()
        .map { it.trim().replace(WHITESPACE_RUN, " ") }
        .filter { it.isNotEmpty() }
        .joinToString("\n")

private val WHITESPACE_RUN = Regex("[ \\t\\u00A0]+")
