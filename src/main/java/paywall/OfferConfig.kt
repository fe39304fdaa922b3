package paywall

import android.content.Context
import app.offer.OfferEvent
import com.velmerel.vocabulary.R
import java.time.ZoneId
import java.util.Date

/**
 * What a special-event paywall sells: the product bought ([productId]), the product its price is
 * compared with for the discount label ([regularProductId], none for the yearly plan), the screen
 * the purchase is tracked under and the day the offer ends (null: no end).
 */
data class OfferConfig(
    val productId: String,
    val regularProductId: String?,
    val sourceScreen: String,
    val endDate: Date?,
)

/** The special-event yearly plan. */
fun defaultOfferConfig(context: Context): OfferConfig = OfferConfig(
    productId = context.getString(R.string.inapp_yearly_special_event_no_trial),
    regularProductId = null,
    sourceScreen = "Premium Special Event Screen",
    endDate = null,
)

/** The event's lifetime product, compared with the regular lifetime price, until the sale's last day ends. */
fun lifetimeOfferConfig(context: Context, offer: OfferEvent): OfferConfig = OfferConfig(
    productId = offer.offerSku,
    regularProductId = context.getString(R.string.inapp_lifetime),
    sourceScreen = offer.screenName,
    endDate = Date.from(offer.salePeriod.end.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant()),
)
