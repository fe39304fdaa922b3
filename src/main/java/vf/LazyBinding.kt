package vf

/**
 * Lazily creates a screen's view binding on first use, e.g.
 * `private val binding by lazyBinding { XBinding.inflate(layoutInflater) }`. Bindings are only
 * touched on the main thread, so no synchronisation is needed.
 */
fun <T> lazyBinding(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)
