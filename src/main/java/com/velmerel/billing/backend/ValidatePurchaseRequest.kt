package com.velmerel.billing.backend

import com.google.gson.annotations.SerializedName

/** One Play purchase, sent to the purchase backend to be checked (keyed by its token). */
data class ValidatePurchaseRequest(
    @SerializedName("user_id") val userId: String?,
    @SerializedName("package_name") val packageName: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("purchase_token") val purchaseToken: String,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("purchase_time") val purchaseTime: Long? = null
)
