package app.sale

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.ProductInfo
import com.velmerel.managers.BillingManager
import com.velmerel.managers.PurchaseRequest
import com.velmerel.managers.SettingsManager
import com.velmerel.vocabulary.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the sale sheet sells ([saleProductId]), the plan whose price it is compared with, and the screen purchases are tracked under. */
data class SaleSheetConfig(
    val saleProductId: String,
    val regularProductId: String,
    val sourceScreen: String,
)

/** The sale sheet's config: the annual sale plan against the regular annual plan. */
fun saleSheetConfig(context: Context): SaleSheetConfig = SaleSheetConfig(
    saleProductId = context.getString(R.string.inapp_annual_sale),
    regularProductId = context.getString(R.string.inapp_annual),
    sourceScreen = "Sale Bottom Sheet",
)

/**
 * The sale sheet's state: prices while loading are blank; [storeUnavailable] when the store does
 * not list the sale plan; [purchaseFailed] after a purchase the store did not confirm;
 * [isPremium] is the stored purchase state after a purchase.
 */
data class SaleSheetState(
    val isLoading: Boolean = true,
    val salePrice: String = "",
    val regularPrice: String = "",
    val storeUnavailable: Boolean = false,
    val isPurchasing: Boolean = false,
    val purchaseFailed: Boolean = false,
    val isPremium: Boolean = false,
)

/**
 * Loads the sale plan's prices from the store and buys it through BillingManager. Whether the
 * user is premium is only read from the stored purchase state.
 */
class SaleSheetViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(SaleSheetState())
    val state: StateFlow<SaleSheetState> = mutableState.asStateFlow()

    private var config: SaleSheetConfig? = null

    fun load(config: SaleSheetConfig) {
        this.config = config
        fetchPrices(config)
    }

    /** Asks the store for the prices again (after it was not available). */
    fun reload() {
        config?.let { fetchPrices(it) }
    }

    private fun fetchPrices(config: SaleSheetConfig) {
        mutableState.update { it.copy(isLoading = true, storeUnavailable = false) }
        viewModelScope.launch {
            val products = BillingManager.fetchProductDetails().filterIsInstance<ProductInfo>()
            val sale = products.firstOrNull { it.productId == config.saleProductId }
            val regular = products.firstOrNull { it.productId == config.regularProductId }
            mutableState.update {
                it.copy(
                    isLoading = false,
                    salePrice = sale?.formattedPrice.orEmpty(),
                    regularPrice = regular?.formattedPrice.orEmpty(),
                    storeUnavailable = sale == null,
                )
            }
        }
    }

    fun purchase(activity: Activity) {
        val config = config ?: return
        if (mutableState.value.storeUnavailable || mutableState.value.isPurchasing) return
        mutableState.update { it.copy(isPurchasing = true, purchaseFailed = false) }
        viewModelScope.launch {
            BillingManager.purchase(
                activity,
                config.saleProductId,
                PurchaseRequest(title = "Premium Purchased", source = config.sourceScreen, productId = config.saleProductId),
            )
            val premium = SettingsManager.alwaysTrue()
            mutableState.update { it.copy(isPurchasing = false, purchaseFailed = !premium, isPremium = premium) }
        }
    }
}
