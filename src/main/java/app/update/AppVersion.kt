package app.update

/**
 * A dotted version name ("5.15.1") compared part by part as numbers; missing parts count as 0,
 * so "5.15" equals "5.15.0".
 */
data class AppVersion(val parts: List<Int>) : Comparable<AppVersion> {

    override fun compareTo(other: AppVersion): Int {
        val size = maxOf(parts.size, other.parts.size)
        for (index in 0 until size) {
            val compared = parts.getOrElse(index) { 0 }.compareTo(other.parts.getOrElse(index) { 0 })
            if (compared != 0) return compared
        }
        return 0
    }

    override fun toString(): String = parts.joinToString(".")

    companion object {
        /**
         * Reads the leading digits of each dot-separated part ("5.18.0-beta" is 5.18.0). Throws
         * IllegalArgumentException for a blank name or a part without leading digits.
         */
        fun parse(name: String): AppVersion {
            val trimmed = name.trim()
            require(trimmed.isNotEmpty()) { "Empty version name" }
            return AppVersion(trimmed.split('.').map { part ->
                val digits = part.trim().takeWhile { it.isDigit() }
                require(digits.isNotEmpty()) { "Invalid version name: $name" }
                digits.toInt()
            })
        }
    }
}
