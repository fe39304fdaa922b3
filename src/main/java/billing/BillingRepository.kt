package billing

import android.app.Activity
import com.android.billingclient.api.Purchase
import com.velmerel.managers.PurchaseRequest
import purchases.PurchaseResult
import purchases.PurchaseStatus
import java.time.LocalDate

/**
 * The store behind BillingManager: its products, purchases, restores and the purchase state it
 * reports. BillingRepositoryProvider hands out the one the app uses.
 */
interface BillingRepository {

    /** Connects to the store; true once it can sell. */
    suspend fun fetchSetup(): Boolean

    /** The products the store offers, priced in [currency] (the store's own when empty). */
    suspend fun queryProductDetails(currency: String): List<ProductInfo>

    /** Buys [productId]; the store's answer, or its error. */
    suspend fun purchaseProduct(activity: Activity, productId: String, params: PurchaseRequest): PurchaseResult

    /** Buys [productId] and waits for the store's answer; a failure when the purchase can't start. */
    suspend fun purchase(activity: Activity, productId: String, params: PurchaseRequest): Result<PurchaseResult?>

    /** Asks the store again what the user owns and stores it; true when the user owns a product. */
    suspend fun refresh(force: Boolean): Boolean

    /** Consumes the purchase with [purchaseToken]; true when the store consumed it. */
    suspend fun consume(purchaseToken: String): Boolean

    /** When the user's purchase was made; throws when the store knows of none. */
    suspend fun purchaseDate(): LocalDate

    /** Whether [productId] makes the user premium, as the store reports it. */
    suspend fun fetchPurchaseResult(productId: String): PurchaseStatus

    /** Keeps the product of a trial the user switched to a paid plan from. */
    fun saveTrialProduct(productId: String)

    /** Keeps a purchase the store reported. */
    fun save(purchase: Purchase)

    /** The user's current product as the store reports it; [tag] names the asking screen in the logs. */
    suspend fun currentProduct(tag: String): app.billing.ProductResult

    /** Restores the user's earlier purchases and reports the product they give; [origin] is the asking screen. */
    suspend fun restoreProducts(origin: String): app.billing.ProductResult
}
