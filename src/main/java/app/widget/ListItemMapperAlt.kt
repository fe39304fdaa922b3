/*
 * Maps an index to inner applied to extra's element at that index, allowing null elements and null
 * results.
 */
package app.widget

class ListItemMapperAlt(
    private val inner: Function1<Any?, Any?>,
    private val extra: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return inner.invoke(extra[index])
    }
}
