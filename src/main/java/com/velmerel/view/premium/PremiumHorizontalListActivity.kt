/*
 * Shows a paywall with an annual and a monthly subscription option, logs analytics for each tap,
 * and passes purchase, restore and product loading to BillingManager. onCreate reads the source
 * extras, wires the click handlers, preselects the annual option, then registers the billing
 * listeners and requests products. Loaded products and each resume feed updatePrices, which
 * formats store prices into cached strings. The option-selection methods copy those cached strings
 * into the views and set productToPurchase, which the purchase button reads. A successful
 * purchase, restore or options-screen result sets RESULT_OK and finishes, so the caller sees
 * whether the user became premium.
 */
package com.velmerel.view.premium

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.velmerel.managers.BillingManager
import com.velmerel.utils.showViews
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import com.velmerel.billing.PurchaseStatus
import com.velmerel.billing.RestoreResult
import com.velmerel.view.onboarding.provider
import purchases.ProductsListener as ProductsLoadedListener
import purchases.PurchaseListener as PurchaseFlowListener
import purchases.PurchaseResult
import purchases.RestoreListener
import databinding.ActivityPremiumHorizontalListBinding
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import core.AnalyticsTracker
import kf.LottieAnimations as LottieAnimationHelper
import core.PremiumPriceFormatter
import core.PurchaseSource
import helpers.BillingProvider
import com.velmerel.managers.PremiumManager
import helpers.ExternalLinks as WebLinks
import helpers.ActivityNavigator
import helpers.DialogHelper
import helpers.PremiumExtras
import app.screen.BaseActivity

class PremiumHorizontalListActivity : BaseActivity() {

    private val binding by lazy { ActivityPremiumHorizontalListBinding.inflate(layoutInflater) }
    /**
     * Holds the product id from the premium_annual or premium_monthly string resource. The annual
     * radio click that setupContent triggers in onCreate assigns it first, so it is set before a
     * purchase tap can read it.
     */
    private lateinit var productToPurchase: String
    /**
     * Null until the first restore tap. Each restore tap replaces it with a new non-cancelable
     * dialog, which handleRestoreResult dismisses.
     */
    private var restoreProgressDialog: ProgressDialog? = null
    /**
     * These attribution values come from the launching intent and stay null when an extra is
     * absent. They go unchanged to analytics, to PurchaseSource and to the options screen.
     */
    private var sourceCampaign: String? = null
    private var sourceMedium: String? = null
    private var sourceName: String? = null
    private var sourceContent: String? = null
    /**
     * When true, the close button opens QuotesHomeActivity instead of returning a result to the
     * caller.
     */
    private var fromSplash = false
    /**
     * updatePrices fills these text caches and the selection methods copy them into the views.
     * They stay empty until a price is available, so the price views show blank text before
     * products load.
     */
    private var monthlyPriceText = ""
    private var trialPriceText = ""
    private var annualMonthlyPriceText = ""

    companion object {
        private const val SOURCE_SCREEN = "Premium Screen - Horizontal Pricing List"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Extras must be read before trackEvent sends them. Listeners must be wired before
        // setupContent clicks the annual radio, because that click is what assigns
        // productToPurchase.
        getExtras()
        trackEvent()
        setupListeners()
        setupContent()
        startBilling()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes prices on every return to the screen without changing the selected option;
        // only onProductsLoaded forces the annual radio on.
        updatePrices(false)
    }

    private fun getExtras() {
        // Each hasExtra guard keeps the null or false default when that extra is missing.
        if (intent.hasExtra(PremiumExtras.SOURCE_CAMPAIGN)) {
            sourceCampaign = intent.getStringExtra(PremiumExtras.SOURCE_CAMPAIGN)
        }
        if (intent.hasExtra(PremiumExtras.SOURCE_MEDIUM)) {
            sourceMedium = intent.getStringExtra(PremiumExtras.SOURCE_MEDIUM)
        }
        if (intent.hasExtra(PremiumExtras.SOURCE_NAME)) {
            sourceName = intent.getStringExtra(PremiumExtras.SOURCE_NAME)
        }
        if (intent.hasExtra(PremiumExtras.SOURCE_CONTENT)) {
            sourceContent = intent.getStringExtra(PremiumExtras.SOURCE_CONTENT)
        }
        if (intent.hasExtra("from_splash")) {
            fromSplash = intent.getBooleanExtra("from_splash", false)
        }
    }

    private fun trackEvent() {
        AnalyticsTracker.trackScreen(
            "Premium Trial View",
            sourceCampaign,
            sourceName,
            sourceMedium,
            sourceContent,
            SOURCE_SCREEN,
            null
        )
    }

    private fun startBilling() {
        // Both listeners are property initializers, so they already exist when they are handed to
        // BillingManager here.
        BillingManager.setPurchaseFlowListener(this, purchaseFlowListener)
        BillingManager.loadProducts(this, purchaseResultListener)
    }

    private fun setupListeners() {

        binding.apply {
            closeButton.setOnClickListener { onCloseClick(it) }
            termsButton.setOnClickListener { openTermsAndConditions(it) }
            restoreButton.setOnClickListener { restorePurchases(it) }
            purchaseButton.setOnClickListener { onPurchaseButtonClick(it) }
            annualRadio.setOnClickListener { onAnnualClick(it) }
            monthlyRadio.setOnClickListener { onMonthlyClick(it) }
            premiumOptionsButton.setOnClickListener { openPremiumOptions(it) }
        }

        // A back press runs the navigator hook and finishes without setting a result, unlike the
        // close button.
        onBackPressedDispatcher.addCallback {
            ActivityNavigator.onBackNavigation(this@PremiumHorizontalListActivity)
            finishActivity()
        }
    }

    private fun setupContent() {
        applyWindowInsets()
        // performClick runs the annual click listener, which selects the annual product, checks
        // the radio, logs the selection and fades in the annual labels. The caches are still empty
        // here, so those labels are blank.
        binding.annualRadio.performClick()
        // The discount percentage is passed to the string resource as a fixed argument, not
        // computed from the loaded prices.
        binding.discountView.text =
            getString(R.string.premium_view_trial_save_discount, "48%")

        when ("vocabulary") {
            "motivation" -> {
                showViews(binding.imgPremium)
            }

            "iam" -> {
                showViews(binding.imgOnboardingFullScreen, binding.lottieView)
                LottieAnimationHelper.playAnimation(
                    binding.lottieView, "animation_onboarding_premium"
                )
            }
        }
    }

    private fun onAnnualClick(view: View) {
        selectAnnualOption()
    }

    private fun onMonthlyClick(view: View) {
        selectMonthlyOption()
    }

    private fun selectAnnualOption() {
        AnalyticsTracker.logEventWithProperties("Premium Screen - Premium Option Selected", mapOf(
            "Premium Option" to "Annual",
            "Source Screen" to SOURCE_SCREEN
        ))
        // Selecting annual resets the free-trial label text and fades the annual views back to
        // full opacity, reversing what selectMonthlyOption does.
        productToPurchase = getString(R.string.premium_annual)
        binding.annualRadio.isChecked = true
        binding.monthlyRadio.isChecked = false
        binding.freeTrialLabel.text = getString(R.string.enjoy_first_free)
        binding.apply {
            annualMonthlyPriceView.text = annualMonthlyPriceText
            trialDaysText.text = trialPriceText
            freeTrialLabel
                .animate()
                .setDuration(400)
                .alpha(1.0f)
            annualMonthlyPriceView
                .animate()
                .setDuration(400)
                .alpha(1.0f)
        }
    }

    private fun selectMonthlyOption() {
        AnalyticsTracker.logEventWithProperties("Premium Screen - Premium Option Selected", mapOf(
            "Premium Option" to "Monthly",
            "Source Screen" to SOURCE_SCREEN
        ))
        productToPurchase = getString(R.string.premium_monthly)
        binding.annualRadio.isChecked = false
        binding.monthlyRadio.isChecked = true
        binding.apply {
            // The monthly option fades the trial label and the per-month annual price to zero
            // alpha over 400 ms. Their text is not cleared and they keep their layout space.
            trialDaysText.text = monthlyPriceText
            freeTrialLabel
                .animate()
                .setDuration(400)
                .alpha(0f)
            annualMonthlyPriceView
                .animate()
                .setDuration(400)
                .alpha(0f)
        }
    }

    private fun onCloseClick(view: View) {
        ActivityNavigator.onCloseNavigation(this)
        // From the splash flow the home screen is opened and this screen finished, with no result
        // set.
        if (fromSplash) {
            openQuotesHome()
        } else {
            val backIntent = Intent()
            // The result follows the current premium state, so premium gained by any path reports
            // RESULT_OK.
            if (PremiumManager.isPremium()) setResult(RESULT_OK, backIntent)
            else setResult(RESULT_CANCELED, backIntent)
            finishActivity()
        }
    }

    private fun onPurchaseButtonClick(view: View) {
        AnalyticsTracker.logEvent("Premium Screen - Purchase Button Tapped", "Source Screen" to SOURCE_SCREEN)
        // Any product other than the monthly id, in practice the annual one, is logged as a trial
        // purchase.
        val event = if (productToPurchase == getString(R.string.premium_monthly))
            "Purchased Premium Month" else "Purchased Premium Trial"
        BillingManager.purchase(
            productId = productToPurchase,
            activity = this,
            PurchaseSource(
                event,
                sourceCampaign,
                sourceMedium,
                sourceName,
                sourceContent,
                SOURCE_SCREEN
            )
        )
    }

    private fun restorePurchases(view: View) {
        AnalyticsTracker.logEvent("Restore Touched", "Source Screen" to SOURCE_SCREEN)
        // The dialog cannot be cancelled, so it stays up until handleRestoreResult dismisses it.
        restoreProgressDialog = DialogHelper.showProgressDialog(
            context = this,
            message = getString(R.string.restoring),
            cancelable = false
        )
        BillingManager.restore(this, true, restoreListener)
    }

    private fun openTermsAndConditions(view: View) {
        AnalyticsTracker.logEvent("Settings - Terms Touched", "Source Screen" to SOURCE_SCREEN)
        val url = getString(R.string.terms_and_conditions_url)
        WebLinks.openUrl(this, url)
    }

    private fun openPremiumOptions(view: View) {
        AnalyticsTracker.logEvent("Premium - Others Touched", "Source Screen" to SOURCE_SCREEN)
        // The attribution extras are forwarded unchanged. A RESULT_OK from the options screen also
        // closes this one through optionsLauncher.
        val intent = Intent(this, OptionsPremiumActivity::class.java)
        intent.putExtra(PremiumExtras.SOURCE_CAMPAIGN, sourceCampaign)
        intent.putExtra(PremiumExtras.SOURCE_MEDIUM, sourceMedium)
        intent.putExtra(PremiumExtras.SOURCE_NAME, sourceName)
        intent.putExtra(PremiumExtras.SOURCE_CONTENT, sourceContent)
        optionsLauncher.launch(intent)
    }

    private fun openQuotesHome() {
        val intent = Intent(this, QuotesHomeActivity::class.java)
        startActivity(intent)
        // Finishing removes the paywall from the back stack, so back from home does not return
        // here.
        finish()
    }

    private fun updatePrices(selectAnnual: Boolean) {
        // An empty string means that product's price is not available. Its block below is then
        // skipped and its cached text keeps its previous value.
        val monthlyPrice = PremiumPriceFormatter.formatPrice(getString(R.string.premium_monthly))
        val annualPrice = PremiumPriceFormatter.formatPrice(getString(R.string.premium_annual))
        // Only the annual radio is touched here; the monthly radio and productToPurchase keep
        // their state.
        if (selectAnnual) binding.annualRadio.isChecked = true
        // Sets a plain trial-days text first. The annual branch below replaces it with the price
        // version when annual is checked.
        binding.trialDaysText.text =
            resources.getString(R.string.trial_days, PremiumPriceFormatter.trialDays())
        if (monthlyPrice.isNotEmpty()) {
            binding.monthlyPriceView.text = PremiumPriceFormatter.formatPrice(
                getString(R.string.premium_monthly)
            )
            monthlyPriceText = PremiumPriceFormatter.formatPrice(
                getString(R.string.premium_monthly)
            ) + " " + getString(R.string.premium_subscription_per_month)
        }
        if (annualPrice.isNotEmpty()) {
            trialPriceText = resources.getString(
                R.string.price_and_trial_days,
                PremiumPriceFormatter.trialDays(),
                annualPrice
            )
            if (binding.annualRadio.isChecked) {
                binding.trialDaysText.text = trialPriceText
            }
            binding.annualAsteriskView.text = "$annualPrice*"
            binding.trialInfoView.text =
                resources.getString(
                    R.string.onboarding_trial_1, PremiumPriceFormatter.trialDays()
                )
            if (PremiumPriceFormatter.priceAmount(getString(R.string.premium_annual)) != "") {
                // Annual amount is in micros; split over 12 months
                val annualAmountMicros = PremiumPriceFormatter.priceAmount(
                    getString(R.string.premium_annual)
                ).toFloat()
                // For an annual amount of 47,990,000 micros, dividing by 12,000,000 gives about
                // 3.9992. Rounding DOWN then formats it as "3.99", not "4.00".
                val annualMonthMicros = annualAmountMicros / 12000000
                val df = DecimalFormat("0.00")
                df.roundingMode = RoundingMode.DOWN
                val annualMonthPriceText = df.format(annualMonthMicros)
                // With annualPrice "$47.99", removing the listed separators gives "$4799".
                // Dropping everything but digits and dots then leaves the digit run "4799".
                val patternPrice = "[-+.^:,]".toRegex().replace(annualPrice, "")
                val pattern = "[^\\d.]".toRegex()
                val pricePattern = pattern.replace(patternPrice, "")
                val regex = "\\p{P}".toRegex()
                // \p{P} strips punctuation but not currency signs, so "$47.99" becomes "$4799",
                // digits included.
                val currencySymbol = regex.replace(annualPrice, "")
                // The resource is formatted with "$4799", and the regex built from "4799" swaps
                // that digit run for the monthly figure. The result is the resource text around
                // "$3.99".
                annualMonthlyPriceText =
                    pricePattern.toRegex().replace(
                        getString(R.string.onboarding_trial_6, currencySymbol),
                        annualMonthPriceText
                    )
                // The cache is always refreshed, but the view text only when annual is checked.
                if (binding.annualRadio.isChecked)
                    binding.annualMonthlyPriceView.text = annualMonthlyPriceText
                binding.apply {
                    freeTrialLabel
                        .animate()
                        .setDuration(400)
                        .alpha(1.0f)
                    annualMonthlyPriceView
                        .animate()
                        .setDuration(400)
                        .alpha(1.0f)
                }
            }
        }
    }

    /**
     * The product list itself is not read; prices come through PremiumPriceFormatter, and the
     * annual radio is checked again.
     */
    private fun onProductsLoaded(products: ArrayList<*>?) {
        updatePrices(selectAnnual = true)
    }

    private fun onPurchaseSuccess() {
        ActivityNavigator.showMessage(
            this,
            getString(R.string.premium_purchased),
            Toast.LENGTH_SHORT
        )
        val backIntent = Intent()
        setResult(RESULT_OK, backIntent)
        finishActivity()
    }

    private fun applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBarHeight = resources.getDimensionPixelOffset(R.dimen.size_03)
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The top padding is set absolutely from a fixed dimen plus the system-bar inset, so
            // repeated inset dispatches do not stack. Returning CONSUMED stops the insets from
            // reaching child views.
            binding.relativeBar.setPadding(
                binding.relativeBar.paddingLeft,
                statusBarHeight + systemBars.top,
                binding.relativeBar.paddingRight,
                binding.relativeBar.paddingBottom
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Only the restored path sets RESULT_OK and finishes. The Error path and the NotPurchased path
     * dismiss the dialog and keep the screen open.
     */
    private fun handleRestoreResult(it: RestoreResult) {
        // A Success can still find no purchase. That case is reported as a failure and the
        // screen stays open.
        if (it is RestoreResult.Success) {
            val restoreStatus = (it).status
            if (restoreStatus is PurchaseStatus.NotPurchased) {
                ActivityNavigator.showToast(
                    this,
                    getString(R.string.store_manager_error_restoring_subscription),
                    Toast.LENGTH_SHORT
                )
                restoreProgressDialog?.dismiss()
            } else {
                AnalyticsTracker.logEvent("Purchase Premiu Restore", "Source Screen" to SOURCE_SCREEN)
                ActivityNavigator.showToast(
                    this,
                    getString(R.string.premium_restored),
                    Toast.LENGTH_SHORT
                )
                restoreProgressDialog?.dismiss()
                setResult(RESULT_OK, Intent())
                finish()
            }
        } else if (it is RestoreResult.Error) {
            ActivityNavigator.showToast(
                this,
                getString(R.string.store_manager_error_restoring_subscription),
                Toast.LENGTH_SHORT
            )
            restoreProgressDialog?.dismiss()
        }
    }

    /**
     * Registered during construction, as registerForActivityResult requires before the activity
     * starts. A non-OK result from the options screen leaves this one open.
     */
    private val optionsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent())
            finishActivity()
        }
    }

    private val purchaseFlowListener = PurchaseFlowListener { result ->
        handlePurchaseResult(result)
    }

    private val purchaseResultListener = ProductsLoadedListener { products ->
        onProductsLoaded(products)
    }

    private val restoreListener = RestoreListener { result ->
        handleRestoreResult(result)
    }

    private fun handlePurchaseResult(result: PurchaseResult) {
        if (result is PurchaseResult.Success) {
            // onPurchaseSuccess runs once per entry in the list. An empty list does nothing and
            // the screen stays open.
            val purchases = result.purchases
            purchases.forEach { onPurchaseSuccess() }
        } else if (result is PurchaseResult.Error) {
            // An error is only logged, labelled by billing provider; the user sees no message and
            // the screen stays open.
            val message = if (result.provider == BillingProvider.RevenueCat)
                "Error RevenueCat purchase product" else "Error Google Play purchase product"
            AnalyticsTracker.logError(
                message = message,
                details = result.message,
                screenName = OptionsPremiumActivity::class.java.getSimpleName(),
                params = emptyMap()
            )
        }
    }
}
