package helpers

/** A lazy value for one thread (the main one): computed on first use, without locking. */
fun <T> fastLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** The same lazy value as [fastLazy], under the name the collection screens use. */
fun <T> createLazy(initializer: () -> T): Lazy<T> = fastLazy(initializer)
