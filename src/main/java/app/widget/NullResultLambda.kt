/*
 * A shared single-argument function that ignores its argument and always returns null.
 */
package app.widget

object NullResultLambda : Function1<Any?, Nothing?> {
    override fun invoke(p0: Any?): Nothing? = null
}
