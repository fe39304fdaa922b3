package text

/**
 * Where [part] first occurs in [text]: the start index and the index one past its end, or
 * (-1, -1) when it does not occur (or is empty).
 */
fun findRange(text: String, part: String): Pair<Int, Int> {
    val start = if (part.isEmpty()) -1 else text.indexOf(part)
    return if (start == -1) -1 to -1 else start to start + part.length
}
