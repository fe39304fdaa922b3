package com.velmerel.managers

import billing.ProductInfo

/**
 * What BillingManager.fetchProductDetails offers when the store lists no products: no products,
 * so the paywalls show that the store is not available.
 */
object ProductFallback {
    fun empty(): List<ProductInfo> = emptyList()
}
