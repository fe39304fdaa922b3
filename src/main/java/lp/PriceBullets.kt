package lp

import android.content.Context
import com.velmerel.vocabulary.R
import java.time.Period

/**
 * The paywall's price line: "[price] per year" (or month, week, days) for an ISO 8601 billing
 * [period]; the price alone when the period is unknown; the store-not-available message while the
 * store has given no price.
 */
fun formatPriceBullet(context: Context, price: String, period: String): String {
    if (price.isBlank()) return context.getString(R.string.premium_subscription_store_not_available_message)
    val unit = periodName(context, period) ?: return price
    return context.getString(R.string.price_per_period, price, unit)
}

private fun periodName(context: Context, period: String): String? {
    val parsed = runCatching { Period.parse(period) }.getOrNull() ?: return null
    return when {
        parsed.years == 1 && parsed.months == 0 && parsed.days == 0 -> context.getString(R.string.period_year)
        parsed.years == 0 && parsed.months == 1 && parsed.days == 0 -> context.getString(R.string.period_month)
        parsed.years == 0 && parsed.months == 0 && parsed.days == 7 -> context.getString(R.string.period_week)
        parsed.years == 0 && parsed.months == 0 && parsed.days > 0 ->
            context.resources.getQuantityString(R.plurals.period_days, parsed.days, parsed.days)
        else -> null
    }
}
