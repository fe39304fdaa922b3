package callbacks

/**
 * A one-argument callback as the Java helpers implement it: [invoke] takes the argument untyped
 * and returns its result untyped, so each implementation checks or casts it itself.
 */
fun interface UnaryFunction {
    fun invoke(arg: Any?): Any?
}
