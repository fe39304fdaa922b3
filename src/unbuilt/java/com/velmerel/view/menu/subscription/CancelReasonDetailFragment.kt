/*
 * Shows the feedback screen for one cancellation reason, passed in the "param_reason" argument,
 * and logs analytics for viewing it and for each button. onCreate reads the reason and logs the
 * view, then onViewCreated picks one of the show*Content methods to fill the image, title, body
 * and button labels, and wires both buttons. Send hands the reason to ExternalLinks.sendFeedback,
 * and cancel calls ExternalLinks.cancelSubscription; both then finish the hosting activity, which
 * ends the whole flow. The view binding can only be used between onCreateView and onDestroyView.
 */
package com.velmerel.view.menu.subscription

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import kf.ExternalLinks
import mh.CancelReasonsItem
import vf.buildBody
import vf.themeColor
import ze.CancelReasonDetailBinding

class CancelReasonDetailFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if it is
     * read outside that window, for example from a click that arrives after the view is destroyed.
     */
    private var _binding: CancelReasonDetailBinding? = null
    private val binding: CancelReasonDetailBinding
        get() = _binding!!

    private var reason: CancelReasonsItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CancelReasonDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references when the view goes away while the fragment itself may live on,
        // for example on the back stack.
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read in onCreate, which runs before onViewCreated, so the when below already sees the
        // reason.
        reason = arguments?.getSerializable("param_reason") as CancelReasonsItem
        reason?.let { Reason ->
            Analytics.logEvent("Cancel Subscription Feedback Screen - Viewed", mapOf("Reason" to Reason.name))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If reason is null, no show method runs and the views keep their layout defaults, but
        // both buttons are still wired.
        when (reason) {
            CancelReasonsItem.Features -> showFeaturesContent()
            CancelReasonsItem.Expensive -> showPriceContent()
            CancelReasonsItem.Glitchy -> showIssuesContent()
            CancelReasonsItem.Content -> showContentContent()
            CancelReasonsItem.Others -> showOthersContent()
            else -> Unit
        }
        binding.sendButton.setOnClickListener(::onSendClicked)
        binding.cancelButton.setOnClickListener(::onCancelClicked)
    }

    /**
     * Does nothing when reason is null; otherwise it logs, sends feedback with the reason and
     * finishes the activity.
     */
    private fun onSendClicked(view: View) {
        reason?.let { Reason ->
            Analytics.logEvent("Cancel Subscription Feedback Screen - Send Button Tapped", mapOf("Reason" to Reason.name))
            ExternalLinks.sendFeedback(requireContext(), Reason)
            requireActivity().finish()
        }
    }

    /**
     * Unlike send, this runs even without a reason: only the analytics event depends on it.
     */
    private fun onCancelClicked(view: View) {
        reason?.let { Reason ->
            Analytics.logEvent("Cancel Subscription Feedback Screen - Cancel Button Tapped", mapOf("Reason" to Reason.name))
        }
        ExternalLinks.cancelSubscription(requireActivity())
        requireActivity().finish()
    }

    /**
     * Each show method builds its body the same way: buildBody gets the "\n\n" separator, the
     * shared header, a reason-specific text and the shared ending; only the image, title, middle
     * text and send label differ.
     */
    private fun showIssuesContent() {
        binding.image.apply { setImageResource(R.drawable.ic_emoji_tools) }
        binding.title.apply { text = getString(R.string.cancel_reason_issues_title) }
        binding.body.apply {
            text = requireContext().buildBody(
                "\n\n",
                R.string.cancel_reason_body_generic_header,
                R.string.cancel_reason_issues_body,
                R.string.cancel_reason_body_generic_ending
            )
        }
        binding.sendButton.apply { text = getString(R.string.send_issues) }
        binding.cancelButton.apply { text = getString(R.string.cancel_subscription) }
    }

    private fun showContentContent() {
        binding.image.apply {
            setImageResource(R.drawable.ic_emoji_question)
            // Only this variant tints its image, with the theme's textColorPrimary; the others
            // keep the drawable's own colors.
            imageTintList = ColorStateList.valueOf(requireContext().themeColor(android.R.attr.textColorPrimary))
        }
        binding.title.apply { text = getString(R.string.cancel_reason_content_title) }
        binding.body.apply {
            text = requireContext().buildBody(
                "\n\n",
                R.string.cancel_reason_body_generic_header,
                R.string.cancel_reason_content_body,
                R.string.cancel_reason_body_generic_ending
            )
        }
        binding.sendButton.apply { text = getString(R.string.request_content) }
        binding.cancelButton.apply { text = getString(R.string.cancel_subscription) }
    }

    private fun showFeaturesContent() {
        binding.image.apply { setImageResource(R.drawable.ic_emoji_new) }
        binding.title.apply { text = getString(R.string.cancel_reason_features_title) }
        binding.body.apply {
            text = requireContext().buildBody(
                "\n\n",
                R.string.cancel_reason_body_generic_header,
                R.string.cancel_reason_features_body,
                R.string.cancel_reason_body_generic_ending
            )
        }
        binding.sendButton.apply { text = getString(R.string.request_features) }
        binding.cancelButton.apply { text = getString(R.string.cancel_subscription) }
    }

    private fun showOthersContent() {
        binding.image.apply { setImageResource(R.drawable.ic_emoji_think) }
        binding.title.apply { text = getString(R.string.cancel_reason_other_title) }
        binding.body.apply {
            text = requireContext().buildBody(
                "\n\n",
                R.string.cancel_reason_body_generic_header,
                R.string.cancel_reason_others_body,
                R.string.cancel_reason_body_generic_ending
            )
        }
        binding.sendButton.apply { text = getString(R.string.tell_reasons) }
        binding.cancelButton.apply { text = getString(R.string.cancel_subscription) }
    }

    private fun showPriceContent() {
        binding.image.apply { setImageResource(R.drawable.ic_emoji_present) }
        binding.title.apply { text = getString(R.string.cancel_reason_price_title) }
        binding.body.apply {
            text = requireContext().buildBody(
                "\n\n",
                R.string.cancel_reason_body_generic_header,
                R.string.cancel_reason_price_body,
                R.string.cancel_reason_body_generic_ending
            )
        }
        binding.sendButton.apply { text = getString(R.string.request_lower_price) }
        binding.cancelButton.apply { text = getString(R.string.cancel_subscription) }
    }

    companion object
}
