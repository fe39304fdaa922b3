/*
 * A function object that ignores its argument and always returns null.
 */
package reminders

object NullItemFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
