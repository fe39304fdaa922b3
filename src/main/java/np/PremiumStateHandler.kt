package np

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.velmerel.managers.HostDialogController
import com.velmerel.managers.SnackbarMessage
import com.velmerel.vocabulary.R
import purchase.PurchaseEvent
import up.AppPremiumState

/**
 * Shows [content] and acts on each purchase or restore outcome in [state] once: when the stored
 * purchase state is premium, [onPremium] (the paywall is done); a failed purchase, or a restore
 * that found nothing, is told in a snackbar. A restore that ended ([isRestoring]) is reported back
 * through [onRestoreHandled].
 */
@Composable
fun PremiumStateHandler(
    state: AppPremiumState,
    hostState: HostDialogController,
    onPremium: () -> Unit,
    isRestoring: Boolean,
    onRestoreHandled: () -> Unit,
    content: @Composable () -> Unit,
) {
    val purchaseFailed = stringResource(R.string.purchaseFailedMessage)
    val nothingRestored = stringResource(R.string.store_manager_error_restoring_subscription)
    LaunchedEffect(state.outcomeId) {
        if (state.outcomeId == 0) return@LaunchedEffect
        val restoring = isRestoring
        if (restoring) onRestoreHandled()
        when (state.outcome) {
            PurchaseEvent.Success, PurchaseEvent.Restored -> if (state.isPremium) onPremium()
            PurchaseEvent.Failure -> hostState.showSnackbar(
                SnackbarMessage.Text(if (restoring) nothingRestored else purchaseFailed)
            )
            PurchaseEvent.None -> Unit
        }
    }
    content()
}
