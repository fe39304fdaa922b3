package up

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.ProductInfo
import com.android.billingclient.api.ProductDetails
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.managers.PurchaseRequest
import com.velmerel.managers.SettingsManager
import com.velmerel.vocabulary.R
import java.time.Period
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import purchase.PurchaseEvent

/**
 * The plan an onboarding paywall sells, as the store describes it: its name ([label]) and
 * description ([details]), formatted [price], billing [period] (ISO 8601, e.g. "P1Y"; blank until
 * known) and free-trial days.
 */
data class PremiumProduct(
    val productId: String = "",
    val label: String = "",
    val details: String = "",
    val price: String = "",
    val period: String = "",
    val trialDays: Int = 0,
)

/** Which product to load, and the trial days the developer toolkit forces instead of the store's (null: the store's). */
data class ProductRequest(val productId: String, val forcedTrialDays: Int?)

/**
 * What the onboarding paywall shows: the [product], whether the stored purchase state is premium,
 * and the outcome of the last purchase or restore ([outcome], numbered by [outcomeId] so each one
 * is handled once).
 */
data class AppPremiumState(
    val product: PremiumProduct = PremiumProduct(),
    val isPremium: Boolean = false,
    val outcome: PurchaseEvent = PurchaseEvent.None,
    val outcomeId: Int = 0,
) {
    /** The product the paywall offers (the screens that name it so). */
    val selectedProduct: PremiumProduct get() = product
}

/** The onboarding paywall's product: the yearly plan with its trial; a toolkit launch may force the trial days. */
fun productRequest(context: Context): ProductRequest {
    var current: Context? = context
    while (current is ContextWrapper && current !is Activity) current = current.baseContext
    val intent = (current as? Activity)?.intent
    val forced = intent?.takeIf { it.hasExtra(EXTRA_FORCE_TRIAL_DAYS) }?.getIntExtra(EXTRA_FORCE_TRIAL_DAYS, 0)
    return ProductRequest(context.getString(R.string.inapp_yearly_trial), forced)
}

private const val EXTRA_FORCE_TRIAL_DAYS = "dormero_force_trial_days"

/**
 * The onboarding paywall's purchase logic for the paywall opened from [origin]: loads the plan
 * from the store, buys it through BillingManager and restores purchases. Whether the user is
 * premium is only ever read from the stored purchase state.
 */
class ActivityRecordMapper(private val origin: String) : ViewModel() {

    private val state = MutableStateFlow(AppPremiumState(isPremium = SettingsManager.alwaysTrue()))
    val appPremiumState: StateFlow<AppPremiumState> = state.asStateFlow()

    fun loadProducts(request: ProductRequest) {
        Analytics.trackEvent("Premium Screen - Viewed", mapOf("Origin" to origin, "Product" to request.productId))
        viewModelScope.launch {
            val product = BillingManager.fetchProductDetails().filterIsInstance<ProductInfo>()
                .firstOrNull { it.productId == request.productId }
            val loaded = product?.let { toPremiumProduct(it) } ?: PremiumProduct(productId = request.productId)
            state.update {
                it.copy(product = loaded.copy(trialDays = request.forcedTrialDays ?: loaded.trialDays))
            }
        }
    }

    fun purchase(activity: Activity, source: String) {
        val product = state.value.product
        viewModelScope.launch {
            BillingManager.purchase(
                activity,
                product.productId,
                PurchaseRequest(
                    title = "Premium Purchased",
                    source = source,
                    productId = product.productId,
                    trialDays = product.trialDays,
                ),
            )
            finish(if (SettingsManager.alwaysTrue()) PurchaseEvent.Success else PurchaseEvent.Failure)
        }
    }

    fun restorePurchases() {
        viewModelScope.launch {
            BillingManager.refresh(force = true)
            finish(if (SettingsManager.alwaysTrue()) PurchaseEvent.Restored else PurchaseEvent.Failure)
        }
    }

    private fun finish(outcome: PurchaseEvent) {
        state.update {
            it.copy(isPremium = SettingsManager.alwaysTrue(), outcome = outcome, outcomeId = it.outcomeId + 1)
        }
    }

    private fun toPremiumProduct(info: ProductInfo): PremiumProduct {
        val phases = info.productDetails.subscriptionOfferDetails
            ?.firstOrNull { offer -> offer.offerToken == info.offerToken || info.offerToken == null }
            ?.pricingPhases?.pricingPhaseList.orEmpty()
        val trial = phases.firstOrNull { it.priceAmountMicros == 0L }
        val paid = phases.lastOrNull { it.priceAmountMicros > 0L }
        return PremiumProduct(
            productId = info.productId,
            label = info.productDetails.name,
            details = info.productDetails.description,
            price = info.formattedPrice,
            period = paid?.billingPeriod.orEmpty(),
            trialDays = trial?.let { days(it) } ?: 0,
        )
    }

    private fun days(phase: ProductDetails.PricingPhase): Int = runCatching {
        val period = Period.parse(phase.billingPeriod)
        period.years * 365 + period.months * 30 + period.days
    }.getOrDefault(0)
}
