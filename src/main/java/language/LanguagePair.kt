/*
 * Value type for a target/native language pair, compared and hashed by both codes so equal pairs
 * match in sets and maps.
 */
package language

class LanguagePair(
    private val target: String,
    private val native: String,
) {
    /**
     * Target comes first: target "es" with native "en" gives "es-en".
     */
    fun getCode() = "$target-$native"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LanguagePair) return false

        if (target != other.target) return false
        if (native != other.native) return false

        return true
    }

    override fun hashCode(): Int {
        var result = target.hashCode()
        result = 31 * result + native.hashCode()
        return result
    }

    override fun toString(): String = "LanguagePair(target=$target, native=$native)"
}
