package helpers

/** Copies of lists that the screens keep and change apart from where they read them. */
object MutableListFactory {

    /** A mutable copy of [items], in the same order. */
    fun <T> from(items: List<T>): MutableList<T> = ArrayList(items)

    /** An ArrayList copy of [items], in the same order (one that fits an Intent extra). */
    fun <T> toArrayList(items: List<T>): ArrayList<T> = ArrayList(items)
}
