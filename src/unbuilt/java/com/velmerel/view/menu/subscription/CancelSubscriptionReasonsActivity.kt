/*
 * Hosts the cancellation flow. When a "request_reason" result arrives, it stores the reason and
 * replaces fragment_container with UpgradeToSaleFragment, passing "param_reason", tagged
 * "cancel_reasons" and added to the back stack. The upgrade action skips the reason list and opens
 * the detail directly with Expensive. Back and close pop the detail when it is shown, otherwise
 * they close the screen, and each case sends its own analytics call.
 */
package com.velmerel.view.menu.subscription

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import com.velmerel.vocabulary.R
import app.screen.BaseActivity
import mh.CancelReasonsItem
import vf.endScreen
import vf.trackScreen
import vf.withTransaction
import ze.CancelSubscriptionReasonsBinding

class CancelSubscriptionReasonsActivity : BaseActivity() {

    private var selectedReason: CancelReasonsItem? = null

    /**
     * Lazy, so it is inflated on its first use in onCreate's setContentView.
     */
    private val binding: CancelSubscriptionReasonsBinding by lazy {
        CancelSubscriptionReasonsBinding
            .inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // This screen can also be launched to Upgrade a subscription
        if (intent.action == "com.velmerel.view.subscription.ACTION_UPGRADE") {
            // In this branch no result listener, close listener or back callback is registered;
            // only the preset reason and the header change.
            selectedReason = CancelReasonsItem.Expensive
            binding.closeButton.setImageResource(R.drawable.ic_close)
            binding.title.text = "Upgrade Subscription"
            showReasonDetail()
        } else {
            supportFragmentManager.setFragmentResultListener("request_reason", this) { requestKey, options ->
                onReasonResult(requestKey, options)
            }
            binding.closeButton.setOnClickListener(::onCloseClicked)
            // Replaces the default back handling and passes true, while the close button passes
            // false.
            onBackPressedDispatcher.addCallback { closeFeedbackScreen(true) }
        }
    }

    private fun closeFeedbackScreen(isDeviceBackButton: Boolean) {
        // The tag is set by showReasonDetail, so a non-null result means the detail is on screen.
        val fragment = supportFragmentManager.findFragmentByTag("cancel_reasons")
        trackCancelFlow(isDeviceBackButton, fragment != null)
        // popBackStack removes the top back stack entry and goes back to the list; with no detail,
        // closeScreen runs instead.
        fragment?.apply { supportFragmentManager.popBackStack() } ?: closeScreen()
    }

    private fun onReasonResult(requestKey: String, options: Bundle) {
        // The "result" key matches the bundle built in
        // CancelReasonsOptionsFragment.onContinueClicked.
        val option = options.getSerializable("result") as CancelReasonsItem
        setSelectedReason(option)
    }

    private fun onCloseClicked(view: View) {
        closeFeedbackScreen(false)
    }

    private fun setSelectedReason(reason: CancelReasonsItem) {
        selectedReason = reason
        showReasonDetail()
    }

    /**
     * The first argument is isDeviceBackButton from closeFeedbackScreen. Back with the detail
     * shown gives trackScreen with a name only; close with the detail adds the reason name; back
     * without the detail calls trackScreen(); close without it calls endScreen().
     */
    private fun trackCancelFlow(closeIcon: Boolean, reasonsSelected: Boolean) {
        if (reasonsSelected && closeIcon) {
            trackScreen("Cancel Subscription Feedback Screen")
        } else if (!closeIcon && reasonsSelected) {
            trackScreen("Cancel Subscription Feedback Screen", mapOf("reason" to selectedReason?.name))
        } else if (closeIcon && !reasonsSelected) {
            trackScreen()
        } else {
            endScreen()
        }
    }

    private fun showReasonDetail() {
        // The back stack entry is named after CancelReasonDetailFragment, but closeFeedbackScreen
        // pops the top entry whatever its name.
        supportFragmentManager.beginTransaction()
            .withTransaction(this)
            .replace(
                R.id.fragment_container,
                UpgradeToSaleFragment::class.java,
                bundleOf("param_reason" to selectedReason),
                "cancel_reasons"
            )
            .addToBackStack(CancelReasonDetailFragment::class.java.simpleName)
            .commit()
    }

    companion object
}
