/*
 * Holds the manage-subscription screen state as a StateFlow. The state is first filled
 * synchronously from SettingsManager, then refreshed by a coroutine that asks BillingManager for
 * the current purchase. A successful billing result reloads plan, status, dates, billing issue and
 * SKU from settings and marks trials. A failure only recomputes whether self-service cancel is
 * offered, which isExpiringSoon gates on the A/B flag, refund history, plan, status and purchase
 * age. restorePurchases reports its outcome as a one-off UiAction stored in the same state.
 */
package app.subscription

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.abtest.PlaceholderAbTest
import billing.BillingIssueType
import app.billing.OfferType
import app.billing.ProductInfo
import app.billing.ProductResult
import app.billing.PurchaseUtils
import app.events.PreviousEvent
import app.ui.UiAction
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.managers.SubscriptionTier
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.temporal.ChronoUnit

class PurchaseViewModel : ViewModel() {

    /**
     * This must stay declared above mutableState, because Kotlin initializes properties in
     * declaration order and the state initializer reads this value.
     */
    private val restoreEnabled = PlaceholderAbTest.INSTANCE.isPlaceholderOn()

    private val mutableState = MutableStateFlow(
        ManageSubscriptionScreenState(
            premiumTier = loadPlan(),
            subscriptionStatus = loadStatus(),
            subscriptionStart = SettingsManager.getPremiumPurchasedDate(),
            subscriptionExpires = SettingsManager.getPremiumExpiresDate(),
            billingIssueType = BillingIssueType.fromState(SettingsManager.getBillingIssueState()),
            showsRefundEntry = restoreEnabled,
        )
    )
    val state: StateFlow<ManageSubscriptionScreenState> = mutableState

    init {
        // This runs after mutableState exists, so the screen first shows the stored settings and
        // is updated again once billing answers.
        refreshState()
    }

    /**
     * A stored name must match a SubscriptionTier constant exactly, and a null value falls back to none;
     * loadStatus follows the same rule with free as its fallback.
     */
    private fun loadPlan(): SubscriptionTier =
        SettingsManager.getPremiumTier()?.let { SubscriptionTier.valueOf(it) } ?: SubscriptionTier.none

    private fun loadStatus(): SubscriptionStatus =
        SettingsManager.getSubscriptionStatus()?.let { SubscriptionStatus.valueOf(it) } ?: SubscriptionStatus.free

    /**
     * Returns true only when all of these hold: the flag is on, no refund was requested, the plan
     * is neither trial nor lifetime, the status is cancelled or expired, and the purchase was 0 to
     * 14 days ago inclusive. A purchase 10 days ago gives true, while 15 days or a future date
     * (negative days) gives false. An exception while reading the date also gives false.
     */
    private suspend fun isExpiringSoon(isTrial: Boolean): Boolean {
        if (!restoreEnabled || SettingsManager.isRefundRequestedFromInstall()) return false
        if (isTrial || loadPlan() in listOf(SubscriptionTier.trial, SubscriptionTier.lifetime)) return false
        if (loadStatus() !in listOf(SubscriptionStatus.cancelled, SubscriptionStatus.expired)) return false
        val purchaseDate = runCatching { BillingManager.getPurchaseDate() }.getOrNull() ?: return false
        val days = ChronoUnit.DAYS.between(purchaseDate, LocalDate.now())
        return days in 0..14
    }

    fun refreshState() {
        viewModelScope.launch {
            when (val result = BillingManager.currentProduct("ManageSubscriptionActivity")) {
                is ProductResult.Failure -> {
                    // This is computed outside update because update can re-run its lambda when
                    // the state changes concurrently.
                    val expiringSoon = isExpiringSoon(false)
                    mutableState.update { it.copy(isSelfServiceCancelEnabled = expiringSoon) }
                }
                is ProductResult.Success -> {
                    // currentSku becomes the first offer id, or null when the info is not a
                    // Subscription or has no offer ids.
                    val sub = result.info as? ProductInfo.Subscription
                    val isTrial = sub?.offerType == OfferType.TRIAL
                    val expiringSoon = isExpiringSoon(isTrial)
                    mutableState.update {
                        it.copy(
                            premiumTier = loadPlan(),
                            subscriptionStatus = loadStatus(),
                            isTrial = isTrial,
                            subscriptionStart = SettingsManager.getPremiumPurchasedDate(),
                            subscriptionExpires = SettingsManager.getPremiumExpiresDate(),
                            billingIssueType = BillingIssueType.fromState(SettingsManager.getBillingIssueState()),
                            currentSku = sub?.offerIds?.firstOrNull(),
                            isSelfServiceCancelEnabled = expiringSoon,
                        )
                    }
                }
            }
        }
    }

    fun restorePurchases(origin: String) {
        Analytics.trackEventWithProperty("Restore Touched", "Source Screen" to origin)
        viewModelScope.launch {
            when (val result = BillingManager.restoreProducts(origin)) {
                is ProductResult.Success -> {
                    val result = result.info.let { PurchaseUtils.isPremium(it) }
                    Analytics.trackEventWithProperty("Purchase Premium Restored", "Suborigin" to origin)
                    applyEvent(if (result) PreviousEvent.PremiumRestored else PreviousEvent.NotRestored)
                }
                is ProductResult.Failure -> applyEvent(PreviousEvent.NotRestored)
            }
        }
    }

    private fun applyEvent(event: PreviousEvent) {
        mutableState.update { it.copy(uiAction = UiAction(event = event)) }
    }
}
