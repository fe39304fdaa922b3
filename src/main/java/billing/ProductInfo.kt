/*
 * Holds one Play Billing product as shown to the user: its display price, price in micros,
 * currency, offers and optional base plan.
 */
package billing

import com.android.billingclient.api.ProductDetails

class ProductInfo(
    val id: String,
    val productId: String,
    val basePlanId: String?,
    val productDetails: ProductDetails,
    val formattedPrice: String,
    val priceMicros: Long,
    val priceCurrencyCode: String,
    val introductoryPrice: String?,
    val offers: List<*>,
    val offerToken: String? = null,
) {
    fun hasBasePlan(): Boolean = basePlanId != null
}
