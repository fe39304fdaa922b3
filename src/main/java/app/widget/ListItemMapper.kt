/*
 * Turns a per-item function into an index-based one by applying mapper to the element of items at
 * that index.
 */
package app.widget

class ListItemMapper(
    private val mapper: Function1<Any, Any>,
    private val items: List<Any>
) : Function1<Int, Any> {
    fun mapItem(index: Int): Any {
        return mapper.invoke(items[index])
    }
    override fun invoke(index: Int) = mapItem(index)
}
