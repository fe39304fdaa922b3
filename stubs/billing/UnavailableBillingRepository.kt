// Stand-in for the subscription SDK's store (the purchase backend BillingManager sells through),
// which can't be had here. The store is never available: it lists no products, every purchase
// fails with "store not available", a refresh or restore finds nothing, and the user stays
// unpaid (the current product and a restore answer a failure). Nothing here grants premium.
package billing

import android.app.Activity
import app.billing.ProductResult
import com.android.billingclient.api.Purchase
import com.revenuecat.purchases.PurchasesErrorCode
import com.velmerel.managers.PurchaseError
import com.velmerel.managers.PurchaseRequest
import purchases.PurchaseResult
import purchases.PurchaseStatus
import java.time.LocalDate

class UnavailableBillingRepository : BillingRepository {

    private val savedTrialProducts = mutableListOf<String>()
    private val savedPurchases = mutableListOf<Purchase>()

    override suspend fun fetchSetup(): Boolean = false

    override suspend fun queryProductDetails(currency: String): List<ProductInfo> = emptyList()

    override suspend fun purchaseProduct(activity: Activity, productId: String, params: PurchaseRequest): PurchaseResult =
        PurchaseResult.Error("$STORE_NOT_AVAILABLE: $productId")

    override suspend fun purchase(activity: Activity, productId: String, params: PurchaseRequest): Result<PurchaseResult?> =
        Result.failure(PurchaseError(PurchasesErrorCode.StoreProblemError.code, "$STORE_NOT_AVAILABLE: $productId"))

    override suspend fun refresh(force: Boolean): Boolean = false

    override suspend fun consume(purchaseToken: String): Boolean = false

    override suspend fun purchaseDate(): LocalDate = throw NoSuchElementException("The store knows of no purchase")

    override suspend fun fetchPurchaseResult(productId: String): PurchaseStatus = PurchaseStatus.NotPremium

    override fun saveTrialProduct(productId: String) {
        savedTrialProducts += productId
    }

    override fun save(purchase: Purchase) {
        savedPurchases += purchase
    }

    override suspend fun currentProduct(tag: String): ProductResult =
        ProductResult.Failure(STORE_NOT_AVAILABLE)

    override suspend fun restoreProducts(origin: String): ProductResult =
        ProductResult.Failure(STORE_NOT_AVAILABLE)

    private companion object {
        const val STORE_NOT_AVAILABLE = "The store is not available"
    }
}
