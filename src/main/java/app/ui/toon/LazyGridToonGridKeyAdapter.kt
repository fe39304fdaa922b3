/*
 * Returns the key lambda's result for items[index]; bad indexes throw.
 */
package app.ui.toon

private class LazyGridToonGridKeyAdapter<T>(
    private val key: (item: T) -> Any,
    private val items: List<T>
) {
    fun itemKeyAt(index: Int): Any {
        return key.invoke(items[index])
    }
}
