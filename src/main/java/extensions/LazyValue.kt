package extensions

/**
 * A value made by [initializer] on first use and kept, e.g. `private val binding by lazyValue { … }`.
 * Screens touch these on the main thread only, so no synchronisation is needed.
 */
fun <T> lazyValue(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
