package utils

/** A new ArrayList with the elements in their order (for Intent extras and Java callers). */
fun <T> Iterable<T>.toArrayList(): ArrayList<T> = if (this is Collection<T>) ArrayList(this) else ArrayList<T>().also { list -> forEach { list.add(it) } }

fun <T> Array<out T>.toArrayList(): ArrayList<T> = ArrayList(asList())

fun <T> Sequence<T>.toArrayList(): ArrayList<T> = toCollection(ArrayList())

/** A new ArrayList with the elements of [items]. */
@JvmName("arrayListOf")
fun <T> toArrayList(items: Iterable<T>): ArrayList<T> = items.toArrayList()

/** At most the first [max] elements, in their order. */
fun <T> List<T>.limitTo(max: Int): List<T> = take(max)

/** A copy that later changes to this list don't reach. */
fun <T> List<T>.toReadOnlyList(): List<T> = toList()
