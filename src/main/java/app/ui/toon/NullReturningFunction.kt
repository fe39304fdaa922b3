/*
 * Function object that ignores its argument and always returns null.
 */
package app.ui.toon

internal object NullReturningFunction : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
