/*
 * Picks which promotional OfferEvent applies on a given day and how it is priced. Each get/has
 * method reads today's date and UserPreferences.isTrue() and passes them to a find/resolve
 * counterpart that takes them as arguments. Events are scanned in enum declaration order, and the
 * first match wins. A true hidden flag suppresses every offer. The offer type comes from remote
 * config and is checked against the loaded product list.
 */
package app.offer

import billing.OfferInfo
import com.velmerel.managers.UserPreferences
import remoteconfig.RemoteConfigKey
import com.velmerel.managers.RemoteConfigManager
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

object PromoOffers {
    @Volatile
    private var overrideDate: LocalDate? = null

    @Volatile
    private var overrideFlag: Boolean = false

    fun setOverrideDate(overrideDate: LocalDate?) {
        this.overrideDate = overrideDate
    }

    fun setOverrideFlag(overrideFlag: Boolean) {
        this.overrideFlag = overrideFlag
    }

    fun today(): LocalDate = LocalDate.now()

    fun getActiveOffer(): OfferEvent? = findActiveOffer(today(), UserPreferences.isTrue())

    /**
     * Matches on activePeriod, while the sale lookups and resolveOfferState match on salePeriod.
     */
    fun findActiveOffer(today: LocalDate, hidden: Boolean): OfferEvent? =
        if (hidden) null else OfferEvent.entries.firstOrNull { it.activePeriod.includes(today) }

    fun getSaleOffer(): OfferEvent? = findSaleOffer(today(), UserPreferences.isTrue())

    fun findSaleOffer(today: LocalDate, hidden: Boolean): OfferEvent? =
        if (hidden) null else OfferEvent.entries.firstOrNull { it.salePeriod.includes(today) }

    fun hasActiveOffer(): Boolean = getActiveOffer() != null

    fun hasSaleOffer(): Boolean = getSaleOffer() != null

    fun getOfferState(current: OfferEvent?): OfferLookupResult =
        resolveOfferState(current, today(), UserPreferences.isTrue())

    fun resolveOfferState(
        current: OfferEvent?,
        today: LocalDate,
        hidden: Boolean,
    ): OfferLookupResult {
        val active = findSaleOffer(today, hidden)
        return when {
            // With no remembered offer, today's sale offer is adopted, which may be null. A
            // remembered offer stays resolved only while it is still today's sale offer; otherwise
            // the result is Expired, even if another sale has started.
            current == null -> OfferLookupResult.Resolved(active)
            current === active -> OfferLookupResult.Resolved(current)
            else -> OfferLookupResult.Expired
        }
    }

    fun offerName(current: OfferEvent?): String = current?.name ?: "none"

    /**
     * A null offer is named "none", so a stored name of "none" matches when no offer is current.
     */
    fun isOfferNamed(name: String?, current: OfferEvent?): Boolean =
        name == offerName(current)

    fun toOfferType(sku: String?, hasSku: Boolean): OfferType {
        val lifetimeSku = sku?.trim()
        // A null sku makes equals false, so only a present "lifetime" SKU, ignoring surrounding
        // spaces and case, yields Lifetime.
        return if (hasSku && lifetimeSku.equals("lifetime", ignoreCase = true)) {
            OfferType.Lifetime
        } else {
            OfferType.Yearly
        }
    }

    fun getOfferSku(): String = RemoteConfigManager.getString(RemoteConfigKey.BlackFridayOffer, "yearly")

    /**
     * When hidden is true, the product check is skipped and reported as found. Otherwise a
     * matching SKU must also have a non-blank price.
     */
    fun containsOfferSku(
        products: List<OfferInfo>,
        offerSku: String,
        hidden: Boolean,
    ): Boolean =
        if (hidden) true else products.any { it.sku == offerSku && !it.price.isBlank() }

    /**
     * Always passes hidden as false, so the product list is really checked.
     */
    fun getOfferType(event: OfferEvent, products: List<OfferInfo>): OfferType =
        toOfferType(getOfferSku(), containsOfferSku(products, event.offerSku, false))

    fun isLifetimeOffer(): Boolean = getOfferSku().trim().equals("lifetime", ignoreCase = true)

    // Waits at most delayMillis for the config fetch time to become positive.
    suspend fun scheduleRefresh(delayMillis: Long = 3000L) {
        // A timeout just ends the wait without an error, and the fetch time is not returned.
        withTimeoutOrNull(delayMillis) { RemoteConfigManager.lastFetchTime().first { it > 0L } }
    }

    // Splits the total in proportion to 1..weeks; the last share takes the rounding remainder.
    fun splitRewards(weeks: Int, totalCents: Long = 1600L): List<Long> {
        if (weeks <= 0 || totalCents <= 0L) return emptyList()
        val denominator = weeks * (weeks + 1) / 2
        // Example: 3 weeks of 1600 give a denominator of 6 and shares of 266, 533 and 800, which
        // sum to 1599, so the last share becomes 801.
        val weighted = (1..weeks).map { week -> week * totalCents / denominator }
        val allocated = weighted.dropLast(1)
        return allocated + (weighted.last() + totalCents - weighted.sum())
    }
}
