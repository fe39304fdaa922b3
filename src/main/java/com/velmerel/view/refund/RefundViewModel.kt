package com.velmerel.view.refund

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.uuid.AccountManager
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import purchases.PurchaseStatus

/** The refund screen's state: a request under way, and the answer to the last one until shown. */
data class RefundUiState(
    val isLoading: Boolean = false,
    val refundResult: RefundRequest? = null,
)

/**
 * Asks for a refund of the user's current purchase. The purchase is looked up through billing;
 * with none there is nothing to refund and the request fails. The refund itself is granted by the
 * app's purchase backend, which is not part of this build, so a request for a purchase fails
 * with that reason too. Nothing here changes the premium state.
 */
class RefundViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(RefundUiState())
    val uiState: StateFlow<RefundUiState> = mutableState

    fun requestRefund() {
        // A second tap while a request runs is ignored.
        if (mutableState.value.isLoading) return
        mutableState.update { it.copy(isLoading = true) }
        Analytics.logEvent("Refund Screen - Request Refund Tapped")
        viewModelScope.launch {
            val userId = AccountManager.getUserId()?.toString()
            val result = when (BillingManager.getPurchaseResult(ORIGIN)) {
                PurchaseStatus.NotPremium -> RefundRequest.Failure(
                    orderId = null,
                    userId = userId,
                    code = null,
                    error = ERROR_NO_PURCHASE,
                )
                is PurchaseStatus.Premium -> RefundRequest.Failure(
                    orderId = null,
                    userId = userId,
                    code = null,
                    error = ERROR_NO_BACKEND,
                )
            }
            mutableState.update { it.copy(isLoading = false, refundResult = result) }
        }
    }

    /** Called once the screen has shown the answer, so it is not shown twice. */
    fun clearRefundResult() {
        mutableState.update { it.copy(refundResult = null) }
    }

    private companion object {
        const val ORIGIN = "Refund Screen"
        const val ERROR_NO_PURCHASE = "No purchase to refund"
        const val ERROR_NO_BACKEND = "The refund service is not available in this build"
    }
}
