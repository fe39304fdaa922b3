package app.offer

import com.velmerel.managers.SubscriptionProducts
import com.velmerel.managers.ServiceLocator
import com.velmerel.vocabulary.R
import java.time.LocalDate

/** The days, first and last included, on which an offer is shown ([OfferEvent.activePeriod]) or sold ([OfferEvent.salePeriod]). */
data class OfferPeriod(val start: LocalDate, val end: LocalDate) {
    fun includes(date: LocalDate): Boolean = !date.isBefore(start) && !date.isAfter(end)
}

/**
 * The app's special-event offers, in the order PromoOffers scans them. Each has the name its
 * paywall is tracked under ([screenName]), its campaign name ([offerName]), the deep-link route
 * that opens it ([route]), the yearly product it sells ([productId]) and the lifetime product it
 * sells when remote config asks for a lifetime offer ([offerSku]).
 */
enum class OfferEvent(
    val screenName: String,
    val offerName: String,
    val route: String,
    val activePeriod: OfferPeriod,
    val salePeriod: OfferPeriod,
) {
    BlackFriday2026(
        screenName = "Premium Black Friday Screen",
        offerName = "black_friday_2026",
        route = "black-friday-2026",
        activePeriod = OfferPeriod(LocalDate.of(2026, 11, 20), LocalDate.of(2026, 12, 1)),
        salePeriod = OfferPeriod(LocalDate.of(2026, 11, 27), LocalDate.of(2026, 12, 1)),
    ),
    NewYear2027(
        screenName = "Premium New Year Screen",
        offerName = "new_year_2027",
        route = "new-year-2027",
        activePeriod = OfferPeriod(LocalDate.of(2026, 12, 26), LocalDate.of(2027, 1, 7)),
        salePeriod = OfferPeriod(LocalDate.of(2026, 12, 31), LocalDate.of(2027, 1, 7)),
    );

    /** The special-event yearly plan. */
    val productId: String
        get() = ServiceLocator.getContext().getString(R.string.inapp_yearly_special_event_no_trial)

    /** The lifetime plan of the event: Black Friday has its own tagged lifetime product. */
    val offerSku: String
        get() = when (this) {
            BlackFriday2026 -> SubscriptionProducts.getBlackFridaySku()
            NewYear2027 -> SubscriptionProducts.getLifetimeSku()
        }

    companion object {
        /** The offer a deep link's route names (its [route] or enum name, any case), or null. */
        fun fromRoute(route: String): OfferEvent? = entries.firstOrNull {
            it.route.equals(route.trim(), ignoreCase = true) || it.name.equals(route.trim(), ignoreCase = true)
        }
    }
}

/**
 * What PromoOffers.getOfferState finds for a remembered offer: [Resolved] with the offer on sale
 * today (null when none is), or [Expired] when the remembered offer's sale is over.
 */
sealed class OfferLookupResult {
    data class Resolved(val offer: OfferEvent?) : OfferLookupResult()
    object Expired : OfferLookupResult()
}
