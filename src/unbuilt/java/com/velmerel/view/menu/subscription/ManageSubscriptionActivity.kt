/*
 * Shows the user's current premium state and offers the matching actions: manage in the store,
 * cancel, or go premium. On every resume it queries purchases through BillingManager. Success
 * events are routed by onBillingState to one of three render methods, while errors only show a
 * toast. The render methods mostly show views and set text; only the lifetime path hides anything,
 * so views shown on an earlier resume stay visible. Button listeners are wired once in onCreate.
 * Among them, the premium button launches through resultLauncher, and an OK result from that
 * screen reopens QuotesHomeActivity.
 */
package com.velmerel.view.menu.subscription

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.velmerel.billing.BillingEvent
import com.velmerel.billing.PurchaseStatus
import com.velmerel.managers.BillingManager
import com.velmerel.utils.hideViews
import com.velmerel.utils.highlightText
import com.velmerel.utils.showViews
import com.velmerel.utils.underlineText
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import com.revenuecat.purchases.PeriodType
import kf.AlertDialogs
import com.velmerel.managers.Analytics
import kf.DateFormatProvider
import kf.ExternalLinks
import kf.PremiumNavigator
import com.velmerel.managers.SubscriptionPrefs
import app.screen.BaseActivity
import utils.DateUtils as DateFormatUtils
import vf.DateRangeFormatter
import helpers.IntentExtras
import helpers.PermissionUtils
import vf.finishToHome
import app.screen.finishWithTransition
import helpers.showToast
import xe.BillingEventListener
import ze.ManageSubscriptionBinding

class ManageSubscriptionActivity : BaseActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later access
     * reuses that same instance.
     */
    private val binding: ManageSubscriptionBinding by lazy {
        ManageSubscriptionBinding.inflate(layoutInflater)
    }

    /**
     * Registered in a property initializer so it exists before the activity reaches STARTED, which
     * registerForActivityResult requires. A result other than RESULT_OK is ignored and the user
     * stays here.
     */
    private var resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                val intent = Intent(this, QuotesHomeActivity::class.java).apply {
                    // With CLEAR_TOP plus SINGLE_TOP, an existing QuotesHomeActivity in the task
                    // has the activities above it finished and receives the intent through
                    // onNewIntent instead of being recreated.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
                startActivity(intent)
            }
        }

    /**
     * Passed to connectAndGetPurchases2 on each resume. A Success carries the PurchaseStatus to
     * render, and an Error leaves the current views untouched apart from the toast.
     */
    private val billingListener: BillingEventListener = object : BillingEventListener {
        override fun onBillingEvent(event: BillingEvent) {
            when (event) {
                is BillingEvent.Success -> onBillingState(event.status)
                is BillingEvent.Error -> {
                    showToast(getString(R.string.store_manager_error_restoring_subscription), Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * Recomputed on every read, which happens when the cancel action in the alert is tapped. It
     * needs both the list check and eligibility derived from the stored purchase date.
     */
    private val isCancelAllowed: Boolean
        get() {
            val appsWithFlow = listOf("motivation", "iam")
            val application = appsWithFlow.contains("vocabulary")
            return application && DateFormatProvider.isEligibleForCancel(SubscriptionPrefs.purchaseDate())
        }

    // ----------------------------------------------------------------
    // region STATES
    // ----------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Querying here rather than in onCreate refreshes the shown state after the user returns
        // from the store or the premium screen.
        queryPurchases()
    }

    private fun queryPurchases() {
        BillingManager.connectAndGetPurchases2(this, false, billingListener)
    }

    // endregion

    // ----------------------------------------------------------------
    // region UI STATES
    // ----------------------------------------------------------------

    private fun onBillingState(status: PurchaseStatus) = with(binding) {
        // Subscription and Lifetime are matched by type; every other status falls through to the
        // never-subscribed view.
        when (status) {
            is PurchaseStatus.Subscription -> showSubscriptionState(status)
            is PurchaseStatus.Lifetime -> showLifetimeState(status)
            else -> showNeverSubscribedState()
        }
    }

    private fun showLifetimeState(status: PurchaseStatus.Lifetime) {
        val formattedDate = DateFormatProvider.format(SubscriptionPrefs.purchaseDate())
        // The value derived from the stored purchase date is passed to formatDate as its second
        // argument, together with the lifetime status date.
        val currentDate = DateFormatUtils.formatDate(status.date, formattedDate)

        // For a lifetime purchase this field holds the purchase date; the end-date row and its
        // divider are hidden below because there is no expiry.
        binding.txtProductDate.text = currentDate

        val textToStyle = SpannableString(getString(R.string.subscriptions_footer_lifetime_text))
        val button = getString(R.string.subscriptions_footer_refund_button)
        // The span is applied to textToStyle itself, and that object is what gets assigned to
        // txtExtraInformation.
        textToStyle.underlineText(button)
        val text = SpannableStringBuilder().append(textToStyle)

        binding.txtExtraInformation.text = textToStyle
        // Title is the app name, a space, then the lifetime title string.
        binding.txtProductTitle.text = "${getString(R.string.app_name)} ${getString(R.string.subscriptions_state_title_lifetime)}"

        showViews(binding.linearProduct, binding.linearStartDate, binding.txtExtraInformation)

        hideViews(binding.linearEndDate, binding.viewLineDates)
    }

    private fun showNeverSubscribedState() = with(binding) {
        // Init text
        txtSubscriptionStatus.text = getString(R.string.subscriptions_never_subscribed_text)
        // The app name is passed as the format argument of the footer string.
        txtNoSubscription.text = getString(R.string.subscriptions_footer_notsubscribed_text, getString(R.string.app_name))

        // Show views
        showViews(txtNoSubscription, btnGoPremium)
    }

    private fun showSubscriptionState(status: PurchaseStatus.Subscription) = with(binding) {
        // Show views
        showViews(linearProduct, linearStartDate, linearEndDate, viewLineDates)

        // Main view
        val formattedDate = DateFormatProvider.format(SubscriptionPrefs.purchaseDate())
        // Start and end dates go through the same formatter with the same derived value and 0 as
        // the third argument.
        val startDate = DateRangeFormatter.format(status.startDate.time, formattedDate, 0)
        val endDate = DateRangeFormatter.format(status.endDate.time, formattedDate, 0)

        // Title by subscription period
        val isAnnualSubscription = status.productIds.contains(getString(R.string.premium_annual)) ||
                status.productIds.contains(getString(R.string.premium_annual_old_id))

        // A subscription counts as annual when productIds contains either the current or the old
        // annual id; every other product, monthly or not, gets the monthly title.
        txtProductTitle.text =
            if (!isAnnualSubscription) {
                "${getString(R.string.app_name)} ${getString(R.string.subscriptions_state_title_monthly)}"
            } else {
                "${getString(R.string.app_name)} ${getString(R.string.subscriptions_state_title_yearly)}"
            }

        // For subscriptions this field holds the end date, while txtStartDate receives the start
        // date in each branch below.
        txtProductDate.text = endDate

        // Order matters: the trial check runs first, so a monthly trial shows the trial footer and
        // the Manage button, not Cancel. Non-trial monthly subscriptions get Cancel, and every
        // remaining case gets the cancelled footer with Manage.
        if (status.periodType == PeriodType.TRIAL) {
            val footer = getString(R.string.subscriptions_footer_trial_text)
            txtExtraInformation.text = footer
            txtStartDate.text = startDate
            showViews(btnManage)
        } else if (status.isMonthly) {
            // Monthly view
            val textToStyle = SpannableString(getString(R.string.subscriptions_footer_monthly_text))
            val button = getString(R.string.subscriptions_footer_refund_button)
            textToStyle.underlineText(button)
            val text = SpannableStringBuilder().append(textToStyle)
            txtExtraInformation.text = textToStyle
            txtStartDate.text = startDate
            // This is the only place btnCancelSubscription is shown, so its alert flow is
            // reachable only for non-trial monthly subscriptions.
            showViews(btnCancelSubscription)
        } else {
            // Cancelled view
            val textToStyle = SpannableString(getString(R.string.subscriptions_footer_cancelled_text))
            val highlight = getString(R.string.subscriptions_footer_cancelled_highlight)
            textToStyle.highlightText(highlight)
            val text = SpannableStringBuilder().append(textToStyle)
            txtExtraInformation.text = textToStyle
            txtStartDate.text = startDate
            showViews(btnManage)
        }

        // Shown once after whichever branch set the footer text.
        showViews(txtExtraInformation)
    }

    // endregion

    // ----------------------------------------------------------------
    // region LISTENERS
    // ----------------------------------------------------------------

    private fun setupListeners() = with(binding) {
        // Back Pressed Listener
        onBackPressedDispatcher.addCallback {
            // The callback stays enabled, so it replaces the default back handling: it finishes
            // with a transition, then calls navigateBack.
            finishWithTransition()
            navigateBack()
        }

        // Back
        btnBack.setOnClickListener {
            // The header button uses finishToHome instead of finishWithTransition, so the two back
            // paths close the screen differently before both call navigateBack.
            finishToHome()
            navigateBack()
        }

        // Manage
        btnManage.setOnClickListener {
            Analytics.logEvent(eventName = "Manage Premium - Manage")
            ExternalLinks.openSubscriptionStore(this@ManageSubscriptionActivity)
        }

        // Cancel subscription
        btnCancelSubscription.setOnClickListener {
            Analytics.logEvent(eventName = "Manage Premium - Cancel")
            // Each button is given as a label-to-action pair, and each action only logs before any
            // navigation.
            AlertDialogs.showCancelAlert(
                this@ManageSubscriptionActivity,
                R.drawable.ic_alert,
                getString(R.string.premium_sale_dismiss_alert_title),
                getString(R.string.premium_expiration_alert_message),
                getString(R.string.keep_subscription) to {
                    Analytics.logEvent(eventName = "Cancel Subscription Alert - Keep Subscription Button Tapped")
                },
                getString(R.string.cancel_subscription) to {
                    Analytics.logEvent(eventName = "Cancel Subscription Alert - Cancel Subscription Button Tapped")
                    // Read at tap time. If allowed, it opens the reasons screen and closes this
                    // one; otherwise it sends the user to the store page.
                    if (isCancelAllowed) {
                        startActivity(Intent(this@ManageSubscriptionActivity, CancelSubscriptionReasonsActivity::class.java))
                        closeAndNavigate()
                    } else {
                        ExternalLinks.openSubscriptionStore(this@ManageSubscriptionActivity)
                    }
                },
                onAlertShown = {
                    Analytics.logEvent(eventName = "Cancel Subscription Alert - Viewed")
                },
                onCloseTap = {
                    Analytics.logEvent(eventName = "Cancel Subscription Alert - Close Button Tapped")
                },
            )
        }

        // Premium
        btnGoPremium.setOnClickListener {
            Analytics.logEvent(eventName = "Manage Premium - Premium")
            val intent = PremiumNavigator.createIntent(this@ManageSubscriptionActivity)
            // Tags the premium screen with the "Button" entry point.
            intent.putExtra(IntentExtras.ENTRY_POINT, "Button")
            // Going through resultLauncher is what lets an OK result from the premium screen reach
            // the callback above.
            PermissionUtils.launchForResult(resultLauncher, this@ManageSubscriptionActivity, intent)
        }
    }

    // endregion
}
