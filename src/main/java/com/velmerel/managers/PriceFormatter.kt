package com.velmerel.managers

/** Reads the number out of a displayed price. */
object PriceFormatter {
    private val number = Regex("""\d+(?:[.,]\d+)*""")

    /**
     * The price's amount with "." as the decimal point and no currency or grouping: "$9.99" gives
     * "9.99", "1.299,00 €" gives "1299.00". A text without digits gives "".
     */
    fun parsePrice(price: String): String {
        val digits = number.find(price)?.value ?: return ""
        val lastSeparator = digits.indexOfLast { it == '.' || it == ',' }
        // A last separator followed by exactly three digits groups thousands; otherwise it is the
        // decimal point.
        if (lastSeparator == -1 || digits.length - lastSeparator - 1 == 3) {
            return digits.filter { it.isDigit() }
        }
        val whole = digits.substring(0, lastSeparator).filter { it.isDigit() }
        val fraction = digits.substring(lastSeparator + 1)
        return "$whole.$fraction"
    }
}
