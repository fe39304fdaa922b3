/*
 * Shows a special-event paywall that offers either a lifetime or a yearly plan, and reports a
 * result back to whoever launched it. onCreate reads attribution extras and resolves the
 * OfferEvent from saved state or the intent. If that fails, it either forwards to the screen built
 * by IntentFactory.createIntent or falls back to the active promo with needsRefresh set.
 * ComposeScreen then runs syncOfferState once: it settles the OfferType (loading products through
 * loadOfferProducts when needed), gives PremiumViewModel the matching config and tracks entry
 * once. Purchase events in the view model's uiState drive snackbars and finishWithResult.
 */
package com.velmerel.view.premium

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import app.screen.BaseActivity
import helpers.IntentExtras
import app.core.getPrivacyPolicyUrl
import util.isResultOk
import core.shouldShow
import app.offer.OfferEvent
import app.offer.OfferLookupResult
import app.offer.OfferType
import app.offer.PromoOffers
import com.velmerel.managers.Analytics
import com.velmerel.managers.BillingManager
import com.velmerel.managers.BrowserManager
import com.velmerel.managers.DateManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SnackbarMessage
import com.velmerel.managers.rememberSnackbarHost
import paywall.PremiumViewModel
import paywall.defaultOfferConfig
import paywall.lifetimeOfferConfig
import purchase.PurchaseEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import reminder.WinbackReminderManager
import com.velmerel.vocabulary.R.string as StringRes
import screens.LifetimeOfferContent
import screens.YearlyOfferContent
import theme.AppTheme
import app.feed.CloseButton
import widgets.LoadingDialog
import widgets.ScreenBackHandler
import widgets.ScreenTopBar

class SpecialEventPremiumActivity : BaseActivity() {

    private val viewModel by viewModels<PremiumViewModel>()

    /**
     * Attribution values read from the launch intent in onCreate; they are sent to analytics in
     * trackPremiumEntry and copied onto the plans intent in onOthersTouched.
     */
    private var source: String? = null
    private var campaign: String? = null
    private var medium: String? = null
    private var offerName: String? = null
    private var fromSplash = false
    private var referrer: String? = null
    /**
     * The offer being shown. It can stay null, and then loadOfferProducts returns Yearly and
     * trackPremiumEntry records nothing.
     */
    private var specialOffer: OfferEvent? = null
    /**
     * Set when the offer came from the fallback or the saved offer no longer matches.
     * syncOfferState then discards the saved plan type and entry-tracked flag so both are worked
     * out again.
     */
    private var needsRefresh = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Winback handling runs only on a fresh start, so a recreated screen does not record the
        // reminder again. Returning here skips all setup because handleWinbackIntent has already
        // called finish().
        if (savedInstanceState == null && intent.handleWinbackIntent()) return

        // The hasExtra guards keep the defaults (null, or false for fromSplash) when an extra is
        // absent.
        if (intent.hasExtra(IntentExtras.source)) {
            source = intent.getStringExtra(IntentExtras.source)
        }

        if (intent.hasExtra(IntentExtras.campaign)) {
            campaign = intent.getStringExtra(IntentExtras.campaign)
        }

        if (intent.hasExtra(IntentExtras.medium)) {
            medium = intent.getStringExtra(IntentExtras.medium)
        }

        if (intent.hasExtra(IntentExtras.offerName)) {
            offerName = intent.getStringExtra(IntentExtras.offerName)
        }

        if (intent.hasExtra("from_splash")) {
            fromSplash = intent.getBooleanExtra("from_splash", false)
        }

        // Read without a guard, so it is null when the extra is missing.
        referrer = intent.getStringExtra(IntentExtras.referrer)

        // A name saved in onSaveInstanceState wins over the intent extra, so a recreated screen
        // keeps its offer. Unknown or missing names resolve to null, and the next source is tried.
        val savedOfferName = savedInstanceState?.getString(KEY_SPECIAL_OFFER_EVENT)
        val resolvedOffer = savedOfferName.specialOffer()
            ?: intent.getStringExtra(EXTRA_SPECIAL_OFFER_EVENT).specialOffer()

        when (val offerLookup = PromoOffers.getOfferState(resolvedOffer)) {
            is OfferLookupResult.Resolved -> specialOffer = offerLookup.offer
            OfferLookupResult.Expired -> {
                val launchIntent = IntentFactory.createIntent(this)
                // This screen stays open only when IntentFactory resolves to this same class;
                // that check stops it from relaunching itself. Any other target gets the extras
                // and this activity finishes.
                if (launchIntent.component?.className != SpecialEventPremiumActivity::class.java.name) {
                    forwardAndFinish(launchIntent)
                    return
                }

                // Falls back to whatever PromoOffers reports as active, and forces a fresh plan
                // lookup in syncOfferState.
                specialOffer = PromoOffers.getActiveOffer()
                needsRefresh = true
            }
        }

        // On recreation, needsRefresh is set when the saved offer name is not among the SKUs of
        // the resolved offer, so stale saved plan state is dropped.
        if (savedInstanceState != null &&
            !PromoOffers.isOfferNamed(savedOfferName, specialOffer)
        ) {
            needsRefresh = true
        }

        setContent {
            AppTheme {
                ComposeScreen(this@SpecialEventPremiumActivity)
            }
        }
    }

    /**
     * Copies every extra to the target but removes the offer and winback extras, so the target
     * does not act on them. FLAG_ACTIVITY_FORWARD_RESULT sends the target's result to this
     * activity's caller, since this activity finishes right away.
     */
    private fun forwardAndFinish(launchIntent: Intent) {
        launchIntent.putExtras(intent)
        launchIntent.removeExtra(EXTRA_SPECIAL_OFFER_EVENT)
        launchIntent.removeExtra(EXTRA_WINBACK_REMINDER)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(launchIntent)
        finish()
    }

    /**
     * Only the winback flag of a new intent is acted on; attribution and offer fields keep their
     * values from onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.handleWinbackIntent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate through KEY_SPECIAL_OFFER_EVENT.
        outState.putString(KEY_SPECIAL_OFFER_EVENT, PromoOffers.offerName(specialOffer))
    }

    /**
     * The reminder is recorded whenever the flag is set. It returns true, after finishing, only
     * when onboarding is also complete; otherwise the screen carries on as normal.
     */
    private fun Intent.handleWinbackIntent(): Boolean {
        if (!getBooleanExtra(EXTRA_WINBACK_REMINDER, false)) return false
        WinbackReminderManager.onReminderOpened(this@SpecialEventPremiumActivity)
        if (!SettingsManager.isOnboardingCompleted) return false
        finish()
        return true
    }

    /**
     * Matches the enum constant name exactly and case-sensitively; no match gives null.
     */
    private fun String?.specialOffer(): OfferEvent? {
        val offerName = this ?: return null
        return OfferEvent.entries.find { it.name == offerName }
    }

    private fun trackPremiumEntry() {
        val offer = specialOffer ?: return
        Analytics.trackEntryPremium(
            offer.screenName,
            source,
            medium,
            campaign,
            offerName,
            offer.productId,
            referrer = referrer
        )
    }

    @Composable
    private fun ComposeScreen(activity: SpecialEventPremiumActivity) {
        val context = LocalContext.current
        val snackbarHost = rememberSnackbarHost()
        val coroutineScope = rememberCoroutineScope()

        // Walk the context chain up to the hosting activity
        var current: Context = activity
        while (current !is SpecialEventPremiumActivity) {
            if (current !is ContextWrapper) throw IllegalStateException("No activity found")
            current = current.baseContext
        }
        val hostActivity = current as SpecialEventPremiumActivity

        val uiState by activity.viewModel.uiState.collectAsState()
        // Saveable, so the chosen plan type and the tracked flag survive recreation and
        // syncOfferState can reuse them instead of loading products again.
        val offerTypeState = rememberSaveable { mutableStateOf<OfferType?>(null) }
        val entryTrackedState = rememberSaveable { mutableStateOf(false) }
        val offer = activity.specialOffer

        // Runs when ComposeScreen enters composition; until it sets planState, the null branch
        // below shows only a top bar with a close button.
        LaunchedEffect(Unit) {
            syncOfferState(
                activity = activity,
                offer = offer,
                context = context,
                planState = offerTypeState,
                entryTracked = entryTrackedState
            )
        }

        val campaignName = stringResource(
            if (offer == OfferEvent.NewYear2027) StringRes.newYearEventTitle else StringRes.specialEventTitle
        )

        // Results from the plans screen opened by onOthersTouched arrive here.
        val planLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onResultReturned(activity, result)
        }

        // Counted each time a new composition starts, which includes after activity recreation.
        LaunchedEffect(Unit) {
            incrementLaunchCount()
        }

        if (uiState.isLoading) {
            LoadingDialog(stringResource(StringRes.loading))
        }

        // Keyed on the event object, so each new event re-runs this block; a null event or content
        // falls to else. Success and Restored launch the snackbar and finishWithResult separately,
        // so closing does not wait for the snackbar.
        LaunchedEffect(uiState.purchaseEvent) {
            when (uiState.purchaseEvent?.content) {
                PurchaseEvent.None -> Unit
                PurchaseEvent.Success -> {
                    coroutineScope.launch {
                        snackbarHost.showSnackbar(
                            SnackbarMessage.Text(activity.getString(StringRes.purchaseSuccessMessage))
                        )
                    }
                    coroutineScope.launch {
                        finishWithResult(activity)
                    }
                }
                PurchaseEvent.Failure -> {
                    coroutineScope.launch {
                        snackbarHost.showSnackbar(
                            SnackbarMessage.Text(activity.getString(StringRes.purchaseFailedMessage))
                        )
                    }
                }
                PurchaseEvent.Restored -> {
                    coroutineScope.launch {
                        snackbarHost.showSnackbar(
                            SnackbarMessage.Text(activity.getString(StringRes.restoreSuccessMessage))
                        )
                    }
                    coroutineScope.launch {
                        finishWithResult(activity)
                    }
                }
                else -> Unit
            }
        }

        val onRestore = { onRestoreTouched(activity) }
        val onOthers = { onOthersTouched(context, planLauncher, activity) }
        val onSupport = { openSupport(activity) }

        when (offerTypeState.value) {
            null -> {
                ScreenTopBar("", {
                    CloseButton(Modifier.testTag("paywall.close")) {
                        onCloseClicked(activity)
                    }
                })
            }

            OfferType.Lifetime -> {
                // The lifetime content stays hidden until a non-blank price is known, then fades
                // in.
                AnimatedVisibility(
                    visible = uiState.lifetimeOffer.price.isNotBlank(),
                    enter = fadeIn()
                ) {
                    val date = DateManager.formatDate(DateManager.now())
                    val time = DateManager.formatTime(DateManager.now())
                    val price = uiState.lifetimeOffer.price
                    // Prefers the discount label; without one it shows the offer end date
                    // formatted as a time.
                    val endLabel = uiState.lifetimeOffer.discount?.label
                        ?: DateManager.formatTime(uiState.lifetimeOffer.endDate)

                    LifetimeOfferContent(
                        snackbarHost,
                        date,
                        time,
                        price,
                        endLabel,
                        { onCloseClicked(activity) },
                        { onPurchaseClick(activity, hostActivity) },
                        onRestore,
                        onOthers,
                        onSupport,
                        campaignName
                    )
                }
            }

            OfferType.Yearly -> {
                AnimatedVisibility(
                    visible = shouldShow(uiState.yearlyOffer.isReady, uiState.pricing.isLoaded),
                    enter = fadeIn()
                ) {
                    YearlyOfferContent(
                        snackbarHost,
                        uiState,
                        { onCloseClicked(activity) },
                        { onPurchaseClick(activity, hostActivity) },
                        onRestore,
                        onOthers,
                        onSupport,
                        campaignName
                    )
                }
            }
        }

        // Back uses the same path as the close button, so the result code is set the same way.
        ScreenBackHandler("Premium Special Event Screen") {
            onCloseClicked(activity)
        }
    }

    /**
     * A saved plan type is reused unless needsRefresh cleared it, or it is Lifetime with no offer.
     * For example, saved Yearly is reused, saved Lifetime with a null offer reloads, and null
     * always reloads. The result is stored before the config is built, so the UI branch switches
     * right away.
     */
    private suspend fun syncOfferState(
        activity: SpecialEventPremiumActivity,
        offer: OfferEvent?,
        context: Context,
        planState: MutableState<OfferType?>,
        entryTracked: MutableState<Boolean>
    ) {
        if (activity.needsRefresh) {
            planState.value = null
            entryTracked.value = false
        }

        val savedType = planState.value
        val offerType = if (savedType != null && (savedType != OfferType.Lifetime || offer != null)) {
            savedType
        } else {
            activity.loadOfferProducts()
        }

        planState.value = offerType

        // The lifetime config needs both the Lifetime type and a non-null offer; every other case
        // uses the default config.
        val config = if (offerType == OfferType.Lifetime && offer != null) {
            lifetimeOfferConfig(context, offer)
        } else {
            defaultOfferConfig(context)
        }
        activity.viewModel.setConfig(config)

        // Entry is tracked once per saved screen state, not on every recreation.
        if (!entryTracked.value) {
            activity.trackPremiumEntry()
            entryTracked.value = true
        }
    }

    private fun incrementLaunchCount() {
        SettingsManager.paywallsViewed += 1
    }

    /**
     * Falls back to Yearly when there is no offer, when it is not the active promo, or when
     * PromoOffers.isLifetimeOffer() is false. scheduleRefresh() runs before that last check so the check sees
     * current data.
     */
    private suspend fun loadOfferProducts(): OfferType {
        val offer = specialOffer ?: return OfferType.Yearly
        if (PromoOffers.getActiveOffer() != offer) return OfferType.Yearly

        PromoOffers.scheduleRefresh()

        if (!PromoOffers.isLifetimeOffer()) return OfferType.Yearly

        // A timeout or an exception both give null, which becomes an empty list.
        // PromoOffers.offerType then decides using no product details.
        val products = withTimeoutOrNull(PRODUCT_LOAD_TIMEOUT_MILLIS) {
            runCatching { BillingManager.productDetails() }.getOrNull()
        }

        return PromoOffers.getOfferType(offer, products.orEmpty())
    }

    /**
     * The support action opens the privacy policy URL in the browser.
     */
    private fun openSupport(activity: SpecialEventPremiumActivity) {
        BrowserManager.openUrl(activity, activity.getPrivacyPolicyUrl())
    }

    private fun onCloseClicked(activity: SpecialEventPremiumActivity) {
        finishWithResult(activity)
    }

    private fun onPurchaseClick(
        activity: SpecialEventPremiumActivity,
        purchasingActivity: SpecialEventPremiumActivity
    ) {
        activity.viewModel.purchase(purchasingActivity)
    }

    private fun onResultReturned(
        activity: SpecialEventPremiumActivity,
        result: ActivityResult) {

        // Non-OK results from the plans screen leave this paywall open.
        if (!result.isResultOk())
            return

        activity.setResult(Activity.RESULT_OK, Intent())
        activity.finishWithScreenTransition(activity)
    }

    private fun finishWithResult(activity: SpecialEventPremiumActivity) {
        // Closing reports RESULT_OK once onboarding is complete and RESULT_CANCELED before that,
        // whether the user bought something or just closed the screen.
        if (SettingsManager.isOnboardingCompleted) {
            activity.setResult(Activity.RESULT_OK, Intent())
            activity.finishWithScreenTransition(activity)
            return
        }

        activity.setResult(Activity.RESULT_CANCELED, Intent())
        activity.finishWithScreenTransition(activity)
    }

    private fun onOthersTouched(
        context: Context,
        planLauncher: ActivityResultLauncher<Intent>,
        activity: SpecialEventPremiumActivity) {

        Analytics.track(
            "Premium - Others Touched",
            "Source Screen" to "Premium Special Event Screen"
        )

        // The plans screen gets source, campaign, medium and offerName, but not referrer or
        // fromSplash.
        val planIntent = IntentFactory.optionsIntent(context).apply {
            putExtra(IntentExtras.source, activity.source)
            putExtra(IntentExtras.campaign, activity.campaign)
            putExtra(IntentExtras.medium, activity.medium)
            putExtra(IntentExtras.offerName, activity.offerName)
        }

        planLauncher.launch(planIntent)
    }

    private fun onRestoreTouched(activity: SpecialEventPremiumActivity) {
        Analytics.track(
            "Restore Touched",
            "Source Screen" to "Premium Special Event Screen"
        )

        // The outcome comes back through uiState.purchaseEvent; Restored shows a snackbar and
        // closes the screen.
        activity.viewModel.restore()
    }

    companion object {
        private const val EXTRA_SPECIAL_OFFER_EVENT = "extra_special_offer_event"
        private const val EXTRA_WINBACK_REMINDER = "extra_winback_reminder"
        private const val KEY_SPECIAL_OFFER_EVENT = "state_special_offer_event"
        private const val PRODUCT_LOAD_TIMEOUT_MILLIS = 12_000L

        /**
         * A route with no matching OfferEvent produces an intent tagged as coming from
         * "Notification" and carrying no offer. onCreate then falls back to IntentFactory or to
         * the active promo.
         */
        fun createIntent(context: Context, route: String): Intent {
            val intent = Intent(context, SpecialEventPremiumActivity::class.java)
            val offerEvent = OfferEvent.fromRoute(route)

            if (offerEvent == null) {
                intent.putExtra(IntentExtras.source, "Notification")
                return intent
            }

            intent.putExtra(IntentExtras.source, "Ad Sale Deeplink")
            intent.putExtra(IntentExtras.offerName, offerEvent.offerName)
            intent.putExtra(EXTRA_SPECIAL_OFFER_EVENT, offerEvent.name)

            return intent
        }
    }
}
