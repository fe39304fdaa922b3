package deeplink

import java.time.LocalDate

/**
 * The promotion a deep link started, if any: while one runs, BillingManager leaves the stored
 * premium state alone and dates the purchase from the promotion's day. No deep link in the tree
 * starts one, so none is active until a promo link is handled.
 */
object DeepLinkParser {

    /** A running promotion: its code and the day it started. */
    class Promo(val code: String, private val startDate: LocalDate) {
        fun date(): LocalDate = startDate
    }

    @Volatile
    private var promo: Promo? = null

    fun currentPromo(): Promo? = promo

    fun isPromoActive(): Boolean = promo != null
}
