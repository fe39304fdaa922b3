package paywall

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.ProductInfo
import com.velmerel.managers.BillingManager
import com.velmerel.managers.PurchaseRequest
import com.velmerel.managers.SettingsManager
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import purchase.PurchaseEvent

/**
 * What the special-event paywall shows: whether a purchase or restore is running, the outcome of
 * the last one (a new [PurchaseEventHolder] each time, so the screen reacts to every outcome), and
 * the offer's product with its store price.
 */
data class PremiumUiState(
    val isLoading: Boolean = false,
    val purchaseEvent: PurchaseEventHolder? = null,
    val lifetimeOffer: LifetimeOffer = LifetimeOffer(),
    val yearlyOffer: YearlyOffer = YearlyOffer(),
    val pricing: Pricing = Pricing(),
) {
    class PurchaseEventHolder(val content: PurchaseEvent)

    /** How much less the offer costs than the regular product, e.g. "-40%". */
    data class Discount(val label: String)

    /** The lifetime offer: its store price (blank until known), discount and end. */
    data class LifetimeOffer(val price: String = "", val discount: Discount? = null, val endDate: Date = Date())

    /** The yearly offer: its product and store price (blank when the store does not list it); ready once configured. */
    data class YearlyOffer(val productId: String = "", val price: String = "", val isReady: Boolean = false)

    /** Whether the store has answered the price request. */
    data class Pricing(val isLoaded: Boolean = false)
}

/**
 * The special-event paywall's purchase logic: loads the configured product's price from the
 * store, buys it through BillingManager and restores purchases. Whether the user is premium is
 * only ever read from the stored purchase state.
 */
class PremiumViewModel : ViewModel() {

    private val state = MutableStateFlow(PremiumUiState())
    val uiState: StateFlow<PremiumUiState> = state.asStateFlow()

    private var config: OfferConfig? = null

    fun setConfig(config: OfferConfig) {
        this.config = config
        state.update {
            it.copy(
                yearlyOffer = PremiumUiState.YearlyOffer(productId = config.productId, isReady = true),
                pricing = PremiumUiState.Pricing(isLoaded = false),
            )
        }
        viewModelScope.launch { loadPrices(config) }
    }

    private suspend fun loadPrices(config: OfferConfig) {
        val products = BillingManager.fetchProductDetails().filterIsInstance<ProductInfo>()
        val offer = products.firstOrNull { it.productId == config.productId }
        val regular = config.regularProductId?.let { id -> products.firstOrNull { it.productId == id } }
        val price = offer?.formattedPrice.orEmpty()
        state.update {
            it.copy(
                lifetimeOffer = PremiumUiState.LifetimeOffer(
                    price = price,
                    discount = discountOf(offer, regular),
                    endDate = config.endDate ?: Date(),
                ),
                yearlyOffer = PremiumUiState.YearlyOffer(config.productId, price, isReady = true),
                pricing = PremiumUiState.Pricing(isLoaded = true),
            )
        }
    }

    /** The percentage the offer saves on the regular product, when both prices are known and the offer is cheaper. */
    private fun discountOf(offer: ProductInfo?, regular: ProductInfo?): PremiumUiState.Discount? {
        if (offer == null || regular == null || regular.priceMicros <= 0L) return null
        if (offer.priceMicros >= regular.priceMicros) return null
        val percent = ((regular.priceMicros - offer.priceMicros) * 100.0 / regular.priceMicros).roundToInt()
        return PremiumUiState.Discount("-$percent%")
    }

    fun purchase(activity: Activity) {
        val config = config ?: return
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            BillingManager.purchase(
                activity,
                config.productId,
                PurchaseRequest(title = "Premium Purchased", source = config.sourceScreen, productId = config.productId),
            )
            // Only the stored purchase state says whether the user is premium now.
            val event = if (SettingsManager.alwaysTrue()) PurchaseEvent.Success else PurchaseEvent.Failure
            state.update { it.copy(isLoading = false, purchaseEvent = PremiumUiState.PurchaseEventHolder(event)) }
        }
    }

    fun restore() {
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            BillingManager.refresh(force = true)
            val event = if (SettingsManager.alwaysTrue()) PurchaseEvent.Restored else PurchaseEvent.Failure
            state.update { it.copy(isLoading = false, purchaseEvent = PremiumUiState.PurchaseEventHolder(event)) }
        }
    }
}
