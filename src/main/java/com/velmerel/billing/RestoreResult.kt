package com.velmerel.billing

/** What the store says about the user's purchases after a purchase or a restore. */
sealed class PurchaseStatus {
    /** A purchase was just made. */
    data class Purchased(val productId: String) : PurchaseStatus()

    /** An earlier purchase was found again. */
    data class Restored(val productId: String) : PurchaseStatus()

    /** The store knows no purchase of the user. */
    object NotPurchased : PurchaseStatus()
}

/** How a restore ended: what the store found, or why it couldn't be asked. */
sealed class RestoreResult {
    data class Success(val status: PurchaseStatus) : RestoreResult()

    data class Error(val message: String?) : RestoreResult()
}
