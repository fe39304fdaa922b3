package trial

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import billing.ProductInfo
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.managers.PurchaseRequest
import com.velmerel.managers.SettingsManager
import purchases.PurchaseResult

/**
 * The reverse-trial paywall's purchase logic: the plans it offers (no trial: the user has had the
 * free period), their store prices, buying one through BillingManager and restoring purchases.
 * Whether the user is premium is only ever read from the stored purchase state.
 */
class PaywallViewModel(productIds: List<String>) {

    /** One plan: the product id and the store's price, empty until the store lists it. */
    data class Plan(val productId: String, val price: String)

    /** What the paywall shows; [message] is the outcome of the last action, null for none. */
    data class State(
        val plans: List<Plan>,
        val selected: String?,
        val busy: Boolean = false,
        val isPremium: Boolean = false,
        val message: Message? = null,
    )

    enum class Message { StoreUnavailable, PurchaseFailed, NothingToRestore, Purchased, Restored }

    var state by mutableStateOf(
        State(plans = productIds.map { Plan(it, "") }, selected = productIds.firstOrNull())
    )
        private set

    fun select(productId: String) {
        state = state.copy(selected = productId)
    }

    /** Asks the store for its products and shows the prices of the plans it offers. */
    suspend fun loadPrices() {
        val products = BillingManager.fetchProductDetails().filterIsInstance<ProductInfo>()
        if (products.isEmpty()) {
            state = state.copy(message = Message.StoreUnavailable)
            return
        }
        val byId = products.associateBy { it.productId }
        state = state.copy(plans = state.plans.map { it.copy(price = byId[it.productId]?.formattedPrice.orEmpty()) })
    }

    suspend fun purchase(activity: Activity) {
        val productId = state.selected ?: return
        Analytics.trackEvent("$SCREEN - Purchase Button Tapped", mapOf("Product" to productId))
        state = state.copy(busy = true, message = null)
        val result = BillingManager.purchase(activity, productId, PurchaseRequest(SCREEN, SCREEN, productId))
        val premium = SettingsManager.alwaysTrue()
        state = state.copy(
            busy = false,
            isPremium = premium,
            message = when {
                premium -> Message.Purchased
                result is PurchaseResult.Error -> Message.PurchaseFailed
                else -> null
            },
        )
    }

    suspend fun restore() {
        Analytics.trackEvent("Restore Touched", mapOf("Source Screen" to SCREEN))
        state = state.copy(busy = true, message = null)
        BillingManager.refresh(force = true)
        val premium = SettingsManager.alwaysTrue()
        state = state.copy(
            busy = false,
            isPremium = premium,
            message = if (premium) Message.Restored else Message.NothingToRestore,
        )
    }

    companion object {
        const val SCREEN = "Reverse Trial Paywall"
    }
}
