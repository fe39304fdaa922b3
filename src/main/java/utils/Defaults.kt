package utils

import core.DateFormatter

/** The open date that the onboarding's return-paywall count starts from, as a stored day string. */
object Defaults {

    /** Today, the value a missing or reset open date takes. */
    fun default(): String = DateFormatter.today()

    /** Whole days since the stored day [value]; 0 when none is stored or it doesn't read as a day. */
    fun count(value: String?): Int = DateFormatter.daysSince(value).coerceAtLeast(0)
}
