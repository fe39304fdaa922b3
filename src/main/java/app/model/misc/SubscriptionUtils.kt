package app.model.misc

fun String.normalizeSubscriptionStatus(): String = when (this) {
    "subscribed" -> "subscribed"
    "expired" -> "expired"
    "trial" -> "trial"
    "cancelled" -> "cancelled"
    else -> "free"
}

/**
 * Only 1–10 map to A–J; zero, negatives and larger values all give K.
 */
fun indexToLetter(index: Int): String {
    return when (index) {
        1 -> "A"
        2 -> "B"
        3 -> "C"
        4 -> "D"
        5 -> "E"
        6 -> "F"
        7 -> "G"
        8 -> "H"
        9 -> "I"
        10 -> "J"
        else -> "K"
    }
}
