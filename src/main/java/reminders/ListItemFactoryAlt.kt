/*
 * Applies transform to items[p1]; an index outside the list throws.
 */
package reminders

class ListItemFactoryAlt(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        return transform(items[p1])
    }
}
