package purchases

/**
 * How a purchase ended: the purchases the store confirmed, or the store's error message (which
 * BillingManager.purchase logs).
 */
sealed class PurchaseResult {
    data class Success(val purchases: List<PurchaseInfo>) : PurchaseResult()

    data class Error(val message: String?) : PurchaseResult()
}
