package utils

/**
 * A flag as analytics params carry it: "Yes" or "No".
 */
object BooleanStrings {
    fun format(value: Boolean): String = if (value) "Yes" else "No"
}
