/*
 * Shows the onboarding paywall for the annual premium product, with a timed fade-in of its
 * sections, a background and title picked from the user's first saved level tag, and purchase and
 * restore actions. onCreate wires the click handlers, then starts billing, whose products callback
 * fills the price texts through showPrices, then starts the entrance animation and the level-based
 * views. showPrices and animateEntrance share annualPriceDigits, annualPriceNoPoints and
 * priceAnimationPending, so the price block fades in whichever of the two finishes last. Purchase
 * results arrive on purchaseListener, and restore results on restoreListener, which also closes
 * the progress dialog opened by the restore tap.
 */
package com.velmerel.view.onboarding

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.screen.BaseActivity
import bindings.OnBoardingTrialBinding
import com.velmerel.billing.PurchaseStatus
import com.velmerel.billing.RestoreResult
import com.velmerel.managers.BillingManager
import com.velmerel.utils.show
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import extensions.WordTypeLabels
import helpers.handleBack
import extensions.lazyValue
import helpers.showToast as showMessage
import helpers.showToast
import com.velmerel.managers.Analytics
import helpers.BillingProvider
import helpers.ExternalLinks
import helpers.HapticAnimations
import helpers.ProductCache
import com.velmerel.managers.PurchaseEventParams as PurchaseEvent
import com.velmerel.managers.SubscriptionPrefs
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.ArrayList
import purchases.Product
import purchases.ProductsListener
import purchases.PurchaseInfo as Purchase
import purchases.PurchaseListener
import purchases.PurchaseResult
import purchases.RestoreListener

class OnBoardingTrialActivity : BaseActivity() {

    /**
     * Created by the restore tap and dismissed on every branch of restoreListener.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Digits-only form of the displayed annual price, set by showPrices and used as the pattern
     * replaced by the monthly price.
     */
    private var annualPriceDigits: String? = null
    /**
     * Displayed annual price with punctuation and whitespace removed; animateEntrance reads it and
     * annualPriceDigits as a sign that prices are already known.
     */
    private var annualPriceNoPoints: String? = null
    /**
     * Set by animateEntrance when prices were not yet known, so showPrices runs the price fade-in
     * later.
     */
    private var priceAnimationPending = false

    private val binding by lazyValue {
        OnBoardingTrialBinding.inflate(layoutInflater)
    }


    /**
     * Only a product whose id equals the premium_annual string triggers showPrices; a null list or
     * null entries are skipped.
     */
    private val productsListener = object : ProductsListener {
        override fun onProductsLoaded(products: ArrayList<Product?>?) {
            if (products != null) {
                for (product in products) {
                    if (product?.productId.equals(getString(R.string.premium_annual))) {
                        showPrices(product)
                    }
                }
            }
        }
    }

    private val purchaseListener = object : PurchaseListener {
        override fun onPurchaseResult(purchases: PurchaseResult) {
            // Success may carry several purchases, and onPremiumPurchased runs once for each of
            // them.
            if (purchases is PurchaseResult.Success) {
                for (purchase in purchases.purchases) {
                    onPremiumPurchased(purchase)
                }
            } else if (purchases is PurchaseResult.Error) {
                val name = "Original Paywall"
                // The error text names the provider that failed, and the message from the result
                // goes along with it.
                val errorMessage =
                    if (purchases.provider == BillingProvider.RevenueCat) "Error RevenueCat purchase product" else "Error Google Play purchase product"
                val className = OnBoardingTrialActivity::class.java.simpleName
                Analytics.trackError(errorMessage, purchases.message, className, mapOf("Suborigin" to name))
            }
        }
    }

    private val restoreListener = object : RestoreListener {
        override fun onRestoreResult(purchases: RestoreResult) {
            when (purchases) {
                is RestoreResult.Success -> {
                    val purchaseStatus = purchases.status
                    // Both Purchased and Restored count as a successful restore; any other status
                    // shows the restore error message.
                    if (purchaseStatus is PurchaseStatus.Purchased || purchaseStatus is PurchaseStatus.Restored) {
                        Analytics.trackEvent(
                            "Purchase Premium Restored",
                            "Suborigin" to "Original Paywall"
                        )
                        progressDialog?.dismiss()
                        showMessage(getString(R.string.premium_restored), 0)
                    } else {
                        progressDialog?.dismiss()
                        showMessage(getString(R.string.store_manager_error_restoring_subscription), 0)
                    }
                }

                is RestoreResult.Error -> {
                    progressDialog?.dismiss()
                    showMessage(getString(R.string.store_manager_error_restoring_subscription), 0)
                }
            }
        }
    }

    /**
     * Moves to the congratulations screen and finishes this one, so back does not return to the
     * paywall.
     */
    private fun onPremiumPurchased(purchase: Purchase) {
        showToast(getString(R.string.premium_purchased))
        startActivity(Intent(this, OnBoardingCongratulationsActivity::class.java))
        applyTransition()
        finish()
    }

    private fun setupBilling() {
        // The purchase listener is registered before products are requested, so results of
        // purchases started by startPurchase reach purchaseListener.
        BillingManager.registerPurchaseListener(this, purchaseListener)
        BillingManager.getAvailableProducts(this, productsListener)
    }

    private fun setupViews() {
        val binding = binding
        setLevelImage()

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        binding.imgBackground.scaleType = ImageView.ScaleType.CENTER_CROP
        // The background gets MATCH_PARENT frame params with a top margin of -30 pixels, which
        // shifts the image upward under CENTER_CROP.
        params.setMargins(0, -30, 0, 0)
        binding.imgBackground.layoutParams = params

        showPersonalizedTitle(binding.txtPersonalizedPaywall, this)
    }

    private fun setupClickListeners() {
        val binding = binding

        // On back, handleBack runs first and then the activity finishes.
        onBackPressedDispatcher.addCallback {
            this@OnBoardingTrialActivity.handleBack()
            finish()
        }

        binding.icClose.setOnClickListener {
            Analytics.trackEvent(
                "Onboarding Original Paywall - Close Button Tapped",
                "Suborigin" to "Original Paywall"
            )
            startActivity(Intent(this, QuotesHomeActivity::class.java))
            applyTransition()
            finish()
        }

        binding.btnContinue.setOnClickListener {
            startPurchase()
        }

        binding.btnPurchase.setOnClickListener {
            startPurchase()
        }

        binding.txtRestore.setOnClickListener {
            Analytics.trackEvent("Restore Touched", "Suborigin" to "Original Paywall")
            progressDialog = WordTypeLabels.createProgressDialog(this, getString(R.string.restoring), false)
            // Restore results arrive asynchronously on restoreListener, which dismisses the dialog
            // created just above.
            BillingManager.connectAndGetPurchases2(this, true, restoreListener)
        }

        binding.txtTerms.setOnClickListener {
            Analytics.logEvent("Settings - Terms Touched")
            ExternalLinks.openUrl(this, getString(R.string.terms_and_conditions_url))
        }

        binding.txtPrivacy.setOnClickListener {
            ExternalLinks.openUrl(this, getString(R.string.privacy_policy_url))
        }
    }

    private fun setLevelImage() {
        // Only the first level tag counts; a missing list entry or an unknown id falls back to the
        // beginner image.
        val tag = SubscriptionPrefs.getLevelTags().firstOrNull()
        when (tag?.id) {
            "beginner" -> {
                binding.imgBackground.setImageResource(R.drawable.img_onboarding_beginner)
            }

            "intermediate" -> {
                binding.imgBackground.setImageResource(R.drawable.img_onboarding_intermediate)
            }

            "advanced" -> {
                binding.imgBackground.setImageResource(R.drawable.img_onboarding_advanced)
            }

            else -> {
                binding.imgBackground.setImageResource(R.drawable.img_onboarding_beginner)
            }
        }
    }

    /**
     * The product object is only null-checked; prices and trial days are read from ProductCache
     * under the premium_annual id.
     */
    private fun showPrices(product: Product?) {
        product?.let {
            val priceVisual =
                ProductCache.getFormattedPrice(getString(R.string.premium_annual)).replace("\\s+".toRegex(), "")
            val avgDays =
                ProductCache.getTrialDays(getString(R.string.premium_annual))

            // Zero trial days selects the no-trial texts; otherwise the trial length is shown in
            // the price, trial and title texts.
            if (avgDays == 0) {
                binding.txtTitle.text = getString(R.string.premium_subscription_enjoy_full_experience)
                binding.txtPrice.text = getString(R.string.premium_subscription_just, priceVisual)
                binding.txtTrialDays.text = getString(R.string.onboarding_trial_5)
            } else {
                binding.txtPrice.text =
                    getString(R.string.price_and_trial_days, avgDays, priceVisual)
                binding.txtTrialDays.text = getString(R.string.trial_days, avgDays)
                binding.txtTitle.text = getString(R.string.onboarding_trial_1, avgDays)
            }

            // Without micros, the monthly price text and the price fade-in are skipped, which
            // leaves annualPriceDigits null.
            if (ProductCache.getPriceMicros(getString(R.string.premium_annual)).equals("", ignoreCase = true)) return

            // Annual price in micros spread over 12 months
            val pricePerMonth =
                ProductCache.getPriceMicros(getString(R.string.premium_annual))
                    .toFloat() / 12000000

            val monthlyPriceFormatted = DecimalFormat("0.00").apply {
                roundingMode = RoundingMode.DOWN
            }.format(pricePerMonth)

            // Removing listed symbols, then non-digits, then whitespace leaves only digits:
            // "$59.99" becomes "5999".
            annualPriceDigits = priceVisual
                .replace("[-+.^:,]".toRegex(), "")
                .replace("[^\\d.]".toRegex(), "")
                .replace("\\s+".toRegex(), "")

            // \p{P} removes punctuation but keeps currency symbols, so "$59.99" becomes "$5999".
            annualPriceNoPoints = priceVisual
                .replace("\\p{P}".toRegex(), "")
                .replace("\\s+".toRegex(), "")

            // The digits of the annual price inside the formatted string are swapped for the
            // monthly amount: with micros 59990000, 59990000 / 12000000 = 4.9991..., truncated by
            // RoundingMode.DOWN to "4.99", so "$5999" in the text becomes "$4.99".
            val monthlyPriceText = getString(R.string.onboarding_trial_6, annualPriceNoPoints)
                .replace(annualPriceDigits!!.toRegex(), monthlyPriceFormatted)

            binding.txtMonthlyPrice.text = monthlyPriceText

            // The entrance animation ran before the prices were known
            if (priceAnimationPending) {
                binding.linearPrice.animate()
                    .setDuration(400)
                    .setStartDelay(2000)
                    .alpha(1f)
            }
        }
    }

    /**
     * Fades the sections in one after another, each in 300 ms steps from 500 to 1700 ms, and
     * attaches a vibration of 50L to each section; after them come the price block at 2000, the
     * price text at 2400, continue at 2700, the footer at 3800 and the close icon at 5000 ms.
     */
    private fun animateEntrance() {
        val binding = binding
        val vibrator = HapticAnimations.getVibrator(this)
        HapticAnimations.withVibration(
            binding.linearOne.animate()
                .setDuration(300)
                .setStartDelay(500)
                .alpha(1f),
            vibrator,
            50L
        )
        HapticAnimations.withVibration(
            binding.linearTwo.animate()
                .setDuration(300)
                .setStartDelay(800)
                .alpha(1f),
            vibrator,
            50L
        )
        HapticAnimations.withVibration(
            binding.linearThree.animate()
                .setDuration(300)
                .setStartDelay(1100)
                .alpha(1f),
            vibrator,
            50L
        )
        HapticAnimations.withVibration(
            binding.linearFour.animate()
                .setDuration(300)
                .setStartDelay(1400)
                .alpha(1f),
            vibrator,
            50L
        )
        HapticAnimations.withVibration(
            binding.linearFive.animate()
                .setDuration(300)
                .setStartDelay(1700)
                .alpha(1f),
            vibrator,
            50L
        )

        // Both fields are set only by a completed showPrices, so the price block animates here
        // only if products were loaded before this call.
        if (annualPriceDigits != null && annualPriceNoPoints != null) {
            binding.linearPrice.animate()
                .setDuration(300)
                .setStartDelay(2000)
                .alpha(1f)
        } else {
            // showPrices checks this flag and starts the same fade with the same 2000 ms delay
            // once prices arrive.
            priceAnimationPending = true
        }

        binding.txtPrice.animate()
            .setDuration(300)
            .setStartDelay(2400)
            .alpha(1f)

        HapticAnimations.withVibration(
            binding.btnContinue.animate()
                .setDuration(300)
                .setStartDelay(2700)
                .alpha(1f),
            vibrator,
            50L
        )

        binding.layoutFooter.animate()
            .setDuration(800)
            .setStartDelay(3800)
            .alpha(1f)

        binding.icClose.animate()
            .setDuration(1000)
            .setStartDelay(5000)
            .alpha(.9f)
    }

    /**
     * Both continue and purchase buttons end here; the outcome comes back through
     * purchaseListener, not through a return value.
     */
    private fun startPurchase() {
        Analytics.trackEvent("Purchase Touched", "Suborigin" to "Original Paywall")
        BillingManager.purchaseSku(
            getString(R.string.premium_annual),
            this,
            trackPurchase = PurchaseEvent("Premium Purchased", "Onboarding")
        )
    }

    /**
     * Uses the first level tag: a known id sets a matching title, and only intermediate also sets
     * the size to 25 (TextView's default unit is sp). An unknown id keeps the current text but
     * still logs and shows the view; an empty list logs "empty" and leaves the view as it is.
     */
    fun showPersonalizedTitle(txtPersonalizedPaywall: TextView, context: Context) {
        val levelSortTypes = SubscriptionPrefs.getLevelTags()
        if (levelSortTypes.isNotEmpty()) {
            when (levelSortTypes[0]?.id) {
                "intermediate" -> {
                    txtPersonalizedPaywall.textSize = 25F
                    txtPersonalizedPaywall.text = context.getString(R.string.premium_title_intermediate)
                }
                "advanced" -> txtPersonalizedPaywall.text =
                    context.getString(R.string.premium_title_advanced)
                "beginner" -> txtPersonalizedPaywall.text =
                    context.getString(R.string.premium_title_beginner)
            }
            Analytics.trackEvent(
                event = "Onboarding Premium Screen - Title Viewed",
                "Title" to levelSortTypes[0]?.id
            )
            txtPersonalizedPaywall.show()
        } else {
            Analytics.trackEvent(
                event = "Onboarding Premium Screen - Title Viewed",
                "Title" to "empty"
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        // The onboarding flag is cleared as soon as the paywall is shown.
        SubscriptionPrefs.setOnboardingFlag(false)
        // The close button's top margin becomes the size_04 offset plus the system bar's top
        // inset; returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val offset = resources.getDimensionPixelOffset(R.dimen.size_04)

            val closeBtn = binding.icClose
            val closeBtnParams = closeBtn.layoutParams as ViewGroup.MarginLayoutParams
            closeBtnParams.topMargin =
                offset + insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            closeBtn.layoutParams = closeBtnParams

            WindowInsetsCompat.CONSUMED
        }
        configureWindow()
        hideSystemUi()

        // The count goes up before the event is logged, so the logged "Paywalls Count" includes
        // this view.
        SubscriptionPrefs.setPaywallsCount(SubscriptionPrefs.getPaywallsCount() + 1)

        Analytics.trackEventWithProperties(
            "Onboarding - Premium",
            mapOf("Suborigin" to "Original Paywall", "Paywalls Count" to SubscriptionPrefs.getPaywallsCount())
        )

        setupClickListeners()
        // Billing starts before animateEntrance so that products delivered right away set the
        // price fields before the animation checks them.
        setupBilling()
        animateEntrance()
        setupViews()
        // The paywall flag is cleared after all setup has run.
        SubscriptionPrefs.setPaywallFlag(false)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // System UI is hidden again on every touch or key event, because interaction can bring the
        // system bars back.
        hideSystemUi()
    }
}
