/*
 * Offers a discounted annual sale product to a user who is cancelling for the Expensive reason.
 * When the view is created, it registers a purchase listener, makes the main button transparent
 * and requests the available products. Once productsListener finds the sale product,
 * showProductOffer fills in the text and wires both buttons. The main button calls
 * upgradeSubscription, whose callback re-enables the button and then either finishes the activity
 * or maps the failure to a toast. The binding is valid only between onViewCreated and
 * onDestroyView.
 */
package com.velmerel.view.menu.subscription

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.velmerel.managers.BillingManager
import com.velmerel.utils.pulseView
import com.velmerel.vocabulary.R
import com.revenuecat.purchases.PurchasesErrorCode
import java.math.RoundingMode
import java.text.DecimalFormat
import kf.AlreadySubscribedException
import com.velmerel.managers.Analytics
import kf.ExternalLinks
import kf.ProductCache
import kf.PurchaseException
import kf.PurchaseLogData
import mh.CancelReasonsItem
import vf.finishAfterUpgrade
import vf.finishWithResult
import helpers.showToast
import xe.ProductsListener
import xe.PurchaseEvent
import xe.PurchaseListener
import xe.StoreOffer
import ze.CancelReasonDetailBinding

class UpgradeToSaleFragment : Fragment(R.layout.fragment_reasons_details) {

    /**
     * Sent as the "Reason" parameter in every analytics event of this screen.
     */
    private val reason = CancelReasonsItem.Expensive
    private var _binding: CancelReasonDetailBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView; the billing listeners are scoped
     * to viewLifecycleOwner for that reason.
     */
    private val binding: CancelReasonDetailBinding get() = _binding!!

    /**
     * A null list becomes empty and null entries are dropped. If no entry has the sale id, nothing
     * renders, so the main button stays transparent and neither button gets a click listener.
     */
    private val productsListener = ProductsListener { items ->
        val product = items.orEmpty().filterNotNull().firstOrNull {
            it.productId == getString(R.string.premium_annual_sale)
        } ?: return@ProductsListener

        showProductOffer(product)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Logged in onCreate, so it fires once per fragment instance rather than on each view
        // recreation.
        Analytics.logEventWithParams(
            eventName = "Cancel Subscription Feedback Screen - Viewed",
            singleParams = mapOf("Reason" to reason.name)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = CancelReasonDetailBinding.bind(view)

        // listeners
        BillingManager.registerPurchaseListener(viewLifecycleOwner, object : PurchaseListener {
            override fun onPurchaseEvent(event: PurchaseEvent) {
                when (event) {
                    is PurchaseEvent.Success -> {
                        event.purchase
                        requireActivity().finishWithResult()
                    }
                    is PurchaseEvent.Error -> {
                        Analytics.logError(
                            "Error RevenueCat purchase product",
                            event.message,
                            UpgradeToSaleFragment::class.java.simpleName,
                            emptyMap(),
                        )
                    }
                }
            }
        })

        // hide
        binding.mainButton.alpha = 0F

        // purchases
        BillingManager.getAvailableProducts(viewLifecycleOwner, productsListener, true)
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no view references after its view is
        // destroyed.
        _binding = null
        super.onDestroyView()
    }

    /// ----------------------------------------------------------------
    /// region UI
    /// ----------------------------------------------------------------

    private fun showProductOffer(product: StoreOffer) {
        // state
        val price = ProductCache.getFormattedPriceFromCache(product.productId)
        val df = DecimalFormat("0.00")
        df.roundingMode = RoundingMode.DOWN

        // render
        binding.iconImage.setImageResource(R.drawable.ic_emoji_present)
        binding.titleText.text = getString(R.string.cancel_reason_price_title)
        // appendLine ends every line with a newline, the last one included; the empty call adds a
        // blank line between the price line and the ending.
        binding.bodyText.text = buildString {
            appendLine(getString(R.string.cancel_reason_body_generic_header))
            appendLine(getString(R.string.cancel_reason_price_body, price))
            appendLine()
            appendLine(getString(R.string.cancel_reason_body_generic_ending))
        }
        binding.mainButton.setOnClickListener {
            purchaseProduct(product)
        }
        binding.secondaryButton.setOnClickListener {
            Analytics.logEventWithParams(
                eventName = "Cancel Subscription Feedback Screen - Cancel Button Tapped",
                singleParams = mapOf("Reason" to reason.name)
            )

            // Opens the store page, then finishes the host activity rather than only this
            // fragment.
            ExternalLinks.openSubscriptionStore(requireActivity())
            requireActivity().finish()
        }
        // The button label reuses the same cached price as the body text.
        binding.mainButton.text = getString(R.string.request_lower_price, price)
        binding.mainButton.pulseView(duration = 850)
        binding.secondaryButton.text = getString(R.string.cancel_subscription)
    }

    // endregion

    /// ----------------------------------------------------------------
    /// region PURCHASE
    /// ----------------------------------------------------------------

    private fun purchaseProduct(product: StoreOffer) {
        Analytics.logEventWithParams(
            eventName = "Cancel Subscription Feedback Screen - Send Button Tapped",
            singleParams = mapOf("Reason" to reason.name)
        )
        val purchaseLogDate = PurchaseLogData(
            eventName = "Premium Purchased",
            screenName = "Manage Subscription"
        )
        // Disabled to block repeat taps while the purchase runs; the callback re-enables it
        // whatever the outcome.
        binding.mainButton.isEnabled = false
        BillingManager.upgradeSubscription(
            activity = requireActivity(),
            lifecycleOwner = viewLifecycleOwner,
            productId = product.productId,
            purchaseLogDate = purchaseLogDate
        ) { result ->
            binding.mainButton.isEnabled = true
            // On success it shows a toast, then calls finishAfterUpgrade on the host activity.
            if (result.isSuccess) {
                showToast(getString(R.string.premium_upgrded))
                requireActivity().finishAfterUpgrade()
            } else {
                result.exceptionOrNull().showPurchaseError()
            }
        }

    }

    // endregion

    /// ----------------------------------------------------------------
    /// region ERRORS
    /// ----------------------------------------------------------------

    private fun Throwable?.showPurchaseError() {
        // Only two exception types produce a toast. A null or any other Throwable shows nothing,
        // and a PurchaseException carrying the cancelled code returns silently.
        when (this) {
            is AlreadySubscribedException -> {
                showToast("Already subscribed to this offer")
            }
            is PurchaseException -> {
                // The comparison is by numeric code, matching the RevenueCat
                // PurchaseCancelledError value.
                if (code == PurchasesErrorCode.PurchaseCancelledError.code) {
                    return // A purchase cancelled by the user shows no error
                }

                showToast("Error upgrading subscription")
            }
        }
    }

    // endregion
}
