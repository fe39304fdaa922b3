package utils

/** List helpers for callers that want a static-style call. */
object ListUtils {
    /** A new ArrayList with the elements of [items], in their order (for Intent extras). */
    @JvmStatic
    fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = items.toArrayList()
}
