/*
 * Copies a map without its null-valued entries, keeping the source's iteration order.
 */
package app.screen

inline fun <K, V> Map<K, V?>.withoutNullValues(): Map<K, V> {
    val result = LinkedHashMap<K, V>()
    this.forEach {
        val value = it.value
        if (value != null) {
            result.put(it.key, value)
        }
    }
    return result
}
