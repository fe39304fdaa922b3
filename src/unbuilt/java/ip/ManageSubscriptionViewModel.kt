/*
 * Keeps the subscription screen state in a StateFlow, seeding it at once from SettingsManager and
 * then refreshing it from SubscriptionManager when the view model is created. restorePurchase runs
 * a restore in viewModelScope and stores the outcome as a UiAction in the state for the screen to
 * act on. A successful load re-reads the settings values and adds the trial flag and SKU. A failed
 * load leaves the state as it was.
 */
package ip

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bk.ManagerResult
import app.billing.OfferType
import bk.RestoreCheck
import bk.SubscriptionInfo
import billing.BillingIssueType
import com.velmerel.managers.Analytics
import com.velmerel.managers.PremiumTier
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionManager
import com.velmerel.managers.SubscriptionStatus
import er.UiAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sp.RestoreResult

class ManageSubscriptionViewModel : ViewModel() {

    /**
     * Built during property initialisation, before init runs, so the screen has settings-backed
     * values before the async load returns; isTrial and currentSku keep their defaults until then.
     */
    private val _uiState = MutableStateFlow(
        ManageSubscriptionScreenState(
            premiumTier = readPremiumTier(),
            subscriptionStatus = readSubscriptionStatus(),
            subscriptionStart = SettingsManager.getPremiumPurchasedDate(),
            subscriptionExpires = SettingsManager.getPremiumExpiresDate(),
            billingIssueType = BillingIssueType.fromState(SettingsManager.getBillingIssueState())
        )
    )
    val uiState: StateFlow<ManageSubscriptionScreenState> = _uiState

    init {
        loadSubscription()
    }

    /**
     * Reads the current premium tier via SettingsManager.
     * Returns PremiumTier.none if not set.
     */
    private fun readPremiumTier(): PremiumTier {
        // Only a null setting falls back to none; a stored string that is not an enum constant
        // name makes valueOf throw IllegalArgumentException.
        return SettingsManager.getPremiumTier()?.let { PremiumTier.valueOf(it) }
            ?: PremiumTier.none
    }

    /**
     * Reads the current subscription status via SettingsManager.
     * Returns SubscriptionStatus.free if not set.
     */
    private fun readSubscriptionStatus(): SubscriptionStatus {
        return SettingsManager.getSubscriptionStatus()?.let { SubscriptionStatus.valueOf(it) }
            ?: SubscriptionStatus.free
    }

    /**
     * Helper method to update UI action using atomic update pattern.
     */
    private fun updateUiAction(action: RestoreResult) {
        // update applies the copy against the latest value, so a concurrent loadSubscription
        // update is not lost; each call replaces any earlier action.
        _uiState.update { current ->
            current.copy(uiAction2 = UiAction(result = action))
        }
    }

    fun restorePurchase(origin: String) {
        Analytics.track("Restore Touched", "Source Screen" to origin)
        viewModelScope.launch {
            val result = SubscriptionManager.restorePurchases(origin = origin)

            when (result) {
                is ManagerResult.Success -> {
                    val isRestored = RestoreCheck.isRestored(
                        activeProducts = result.value
                    )
                    // This event is tracked on every successful call, including when isRestored is
                    // false.
                    Analytics.track("Purchase Premium Restored", "Suborigin" to origin)
                    updateUiAction(if (isRestored) RestoreResult.Restored else RestoreResult.NotRestored)
                }

                is ManagerResult.Failure -> {
                    // A failure maps to the same NotRestored result as finding no restorable
                    // products, so the screen cannot tell the two apart.
                    updateUiAction(RestoreResult.NotRestored)
                }
            }
        }
    }

    private fun loadSubscription() {
        viewModelScope.launch {
            val result = SubscriptionManager.getSubscriptionInfo(
                origin = "ManageSubscriptionActivity"
            )
            when (result) {
                is ManagerResult.Success -> {
                    val subscriptionInfo = result.value
                    // Only a Detail result carries offer and skus; any other SubscriptionInfo
                    // leaves isTrial false and currentSku null.
                    val subscriptionDetail = subscriptionInfo as? SubscriptionInfo.Detail
                    _uiState.update {
                        it.copy(
                            premiumTier = readPremiumTier(),
                            subscriptionStatus = readSubscriptionStatus(),
                            isTrial = subscriptionDetail?.offer == OfferType.TRIAL,
                            subscriptionStart = SettingsManager.getPremiumPurchasedDate(),
                            subscriptionExpires = SettingsManager.getPremiumExpiresDate(),
                            billingIssueType = BillingIssueType.fromState(SettingsManager.getBillingIssueState()),
                            currentSku = subscriptionDetail?.skus?.firstOrNull()
                        )
                    }
                }

                is ManagerResult.Failure -> {
                    // Keep the current state
                }
            }
        }
    }

}
