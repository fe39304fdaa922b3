/*
 * Hosts a Compose refund screen whose outcome is shown as a success, error or declined bottom
 * sheet. onCreate reads the subscription SKU from the intent and, when the A/B check picks variant
 * B, a source label, then renders the screen inside ThemedScreen. The content collects the view
 * model's UI state, logs each refund result to Analytics, turns it into local sheet flags and then
 * clears the result in the view model. Each sheet logs its view and its button taps, then closes
 * the activity or opens support or help before finishing.
 */
package com.velmerel.view.refund

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import app.feed.DeclinedSheet
import app.feed.ErrorSheet
import app.components.LoadingOverlay
import app.feed.SuccessSheet
import app.abtest.PlaceholderAbTest
import helpers.IntentExtras
import app.theme2.ThemedScreen
import com.velmerel.managers.Analytics
import app.core.Navigation
import app.core.open
import app.core.openSupport
import em.HelpTarget
import com.velmerel.vocabulary.R.string as StringRes
import jq.RefundScreen
import app.screen.BaseActivity

class RefundActivity : BaseActivity() {
    /**
     * Scoped to this activity's ViewModelStore and created on first access through mainViewModel,
     * so the same instance outlives configuration changes.
     */
    private val viewModelLazy: Lazy<RefundViewModel> = ViewModelLazy(
        RefundViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory },
        { defaultViewModelCreationExtras }
    )

    /**
     * The type is always the declined type and the code is added only when non-null, e.g. 403
     * gives {type=Refund Declined, Code=403} and null gives just the type; the declined view event
     * and all three declined buttons share these params.
     */
    private fun buildRefundErrorParams(errorCode: Int?) = buildMap<String, Any> {
        put(TYPE_KEY, TYPE_REFUND_DECLINED)
        errorCode?.let { put(CODE_KEY, it) }
    }

    private val mainViewModel get() = viewModelLazy.value

    @Composable
    private fun RefundScreenContainer(
        showSource: Boolean,
        source: String?,
        subscriptionSku: String?
    ) = ThemedScreen { RefundScreenContent(showSource, source, subscriptionSku) }

    @Composable
    private fun RefundScreenContent(
        showSource: Boolean,
        source: String?,
        subscriptionSku: String?
    ) {
        // Reading .value during composition makes every uiState emission recompose this function.
        val currentState = mainViewModel.uiState.collectAsState()

        // These flags live in composition only and are not saved, so a sheet that is open when the
        // activity is recreated does not reappear.
        var isSuccessShown by remember { mutableStateOf(false) }
        var isErrorShown by remember { mutableStateOf(false) }
        var errorCode by remember { mutableStateOf<Int?>(null) }
        var isDeclinedShown by remember { mutableStateOf(false) }

        val refundState = currentState.value.refundResult
        // Runs again each time refundResult changes; the null branch does nothing, so clearing a
        // result triggers no further logging.
        LaunchedEffect(refundState) {
            when (val state = currentState.value.refundResult) {
                is RefundRequest.Success -> {
                    Analytics.logEvent(
                        EVENT_REQUEST_REFUND_SUCCEEDED,
                        buildMap {
                            state.orderId?.let { put(ORDER_ID_KEY, it) }
                            state.userId?.let { put(USER_ID_KEY, it) }
                        }
                    )
                    // The flag is set before the result is cleared, so the sheet stays driven by
                    // local state after the view model drops the result.
                    isSuccessShown = true
                    mainViewModel.clearRefundResult()
                }
                is RefundRequest.Failure -> {
                    Analytics.logEvent(
                        EVENT_REQUEST_REFUND_FAILED,
                        buildMap<String, Any> {
                            state.orderId?.let { put(ORDER_ID_KEY, it) }
                            state.userId?.let { put(USER_ID_KEY, it) }
                            state.code?.let { put(CODE_KEY, it) }
                            state.error?.let { put(ERROR_KEY, it) }
                        }
                    )
                    // errorCode is stored before the sheet flag so the view-event effects and the
                    // sheet see the same code.
                    errorCode = state.code
                    // Variant B routes failures to the declined sheet; otherwise the generic error
                    // sheet is used.
                    if (showSource) isDeclinedShown = true
                    else isErrorShown = true
                    mainViewModel.clearRefundResult()
                }
                null -> {
                    // No refund request
                }
            }
        }

        // Keyed on the flag, so the view event fires once each time it turns true, and never on
        // the initial false.
        LaunchedEffect(isSuccessShown) {
            if (isSuccessShown) Analytics.logEvent(
                EVENT_BOTTOM_SHEET_VIEWED,
                buildMap { put(TYPE_KEY, TYPE_REFUND_SUCCESS) }
            )
        }

        LaunchedEffect(isErrorShown) {
            if (isErrorShown) Analytics.logEvent(
                EVENT_BOTTOM_SHEET_VIEWED,
                buildMap<String, Any> {
                    put(TYPE_KEY, TYPE_REFUND_ERROR)
                    errorCode?.let { put(CODE_KEY, it) }
                }
            )
        }

        LaunchedEffect(isDeclinedShown) {
            if (isDeclinedShown) Analytics.logEvent(
                EVENT_BOTTOM_SHEET_VIEWED,
                buildRefundErrorParams(errorCode)
            )
        }

        // The base screen is always composed; the loading overlay and sheets below are added only
        // while their conditions hold.
        RefundScreen(
            source,
            { mainViewModel.requestRefund() },
            { onCloseClick(this@RefundActivity) }
        )

        // The overlay follows isLoading from the view model, independent of the sheet flags.
        if (currentState.value.isLoading)
            LoadingOverlay(stringResource(StringRes.loading))

        if (isSuccessShown) {
            // Primary tap logs, hides the sheet, then closes through the shared close handler.
            SuccessSheet {
                Analytics.logEvent(
                    EVENT_BOTTOM_SHEET_PRIMARY,
                    buildMap { put(TYPE_KEY, TYPE_REFUND_SUCCESS) }
                )
                isSuccessShown = false
                onCloseClick(this@RefundActivity)
            }
        }

        if (isErrorShown) {
            // errorCode is passed to the sheet and also logged with the tap.
            ErrorSheet(errorCode = errorCode) {
                Analytics.logEvent(
                    EVENT_BOTTOM_SHEET_PRIMARY,
                    buildMap<String, Any> {
                        put(TYPE_KEY, TYPE_REFUND_ERROR)
                        errorCode?.let { put(CODE_KEY, it) }
                    }
                )
                isErrorShown = false
                onCloseClick(this@RefundActivity)
            }
        }

        if (isDeclinedShown) {
            // Primary opens support with the SKU, which may be null, and secondary opens help;
            // both call finish() themselves, while done closes through onCloseClick like the other
            // sheets.
            DeclinedSheet(
                onPrimaryClick = {
                    Analytics.logEvent(
                        EVENT_BOTTOM_SHEET_PRIMARY,
                        buildRefundErrorParams(errorCode)
                    )
                    isDeclinedShown = false
                    Navigation.openSupport(this@RefundActivity, subscriptionSku)
                    finish()
                },
                onSecondaryClick = {
                    Analytics.logEvent(
                        "Bottom Sheet - Secondary Button Tapped",
                        buildRefundErrorParams(errorCode)
                    )
                    isDeclinedShown = false
                    Navigation.open(this@RefundActivity, HelpTarget.Help)
                    finish()
                },
                onDoneClick = {
                    Analytics.logEvent(
                        "Bottom Sheet - Closed",
                        buildRefundErrorParams(errorCode)
                    )
                    isDeclinedShown = false
                    onCloseClick(this@RefundActivity)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the extra is absent; it is only forwarded to support navigation.
        val subscriptionSku = intent.getStringExtra(EXTRA_SUBSCRIPTION_SKU)

        // This single check decides both whether a source label is shown and which sheet a failure
        // opens.
        val showSource = PlaceholderAbTest.INSTANCE.isPlaceholderVariantB()
        // Variant B without the extra yields "Deep link"; any other variant yields null even when
        // the extra is present.
        val source = if (showSource) intent.getStringExtra(IntentExtras.EXTRA_SOURCE) ?: DEEP_LINK_SOURCE
        else null

        // All three values are fixed for the activity's lifetime and passed down as composable
        // parameters.
        setContent { RefundScreenContainer(showSource, source, subscriptionSku) }
    }

    companion object {
        /**
         * Key strings mix letter case ("type", "Code", "UserId"); the logged property names are
         * exactly these strings.
         */
        private const val TYPE_KEY = "type"
        private const val CODE_KEY = "Code"
        private const val ORDER_ID_KEY = "orderId"
        private const val USER_ID_KEY = "UserId"
        private const val ERROR_KEY = "Error"
        private const val EVENT_BOTTOM_SHEET_VIEWED = "Bottom Sheet - Viewed"
        private const val EVENT_BOTTOM_SHEET_PRIMARY = "Bottom Sheet - Primary Button Tapped"
        private const val EVENT_REQUEST_REFUND_SUCCEEDED = "Refund Screen - Request Refund Succeded"
        private const val EVENT_REQUEST_REFUND_FAILED = "Refund Screen - Request Refund Failed"
        private const val TYPE_REFUND_SUCCESS = "Refund Success"
        private const val TYPE_REFUND_ERROR = "Refund Error"
        private const val TYPE_REFUND_DECLINED = "Refund Declined"
        private const val DEEP_LINK_SOURCE = "Deep link"

        /**
         * Intent extra name read in onCreate; the activity must be started with this exact key for
         * the SKU to arrive.
         */
        private const val EXTRA_SUBSCRIPTION_SKU = "com.velmerel.view.refund.EXTRA_SUBSCRIPTION_SKU"
    }
}
