/*
 * Lists every CancelReasonsItem as a selectable row and passes the chosen reason to the parent
 * through the "request_reason" fragment result. Tapping a row stores selectedReason and rebuilds
 * the whole list, so that only the tapped row is marked selected. DiffCallback lets the adapter
 * rebind only the rows whose selection changed. Continue falls back to Others when nothing was
 * picked.
 */
package com.velmerel.view.menu.subscription

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DiffUtil
import com.velmerel.managers.Analytics
import mh.CancelReasonsItem
import ug.ReasonOption
import ug.ReasonOptionsAdapter
import xf.DividerMarginItemDecoration
import xf.VerticalSpaceItemDecoration
import ze.CancelReasonsOptionsBinding

class CancelReasonsOptionsFragment : Fragment() {

    private var _binding: CancelReasonsOptionsBinding? = null
    private val binding: CancelReasonsOptionsBinding
        get() = _binding!!

    private var adapter: ReasonOptionsAdapter? = null
    /**
     * Stays null until the first tap; createOption compares each constant against it.
     */
    private var selectedReason: CancelReasonsItem? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CancelReasonsOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter's click callback casts the option's reason back to CancelReasonsItem and
        // resubmits the list to move the selection mark.
        adapter = ReasonOptionsAdapter(DiffCallback()) { option ->
            selectedReason = option.reason as CancelReasonsItem
            submitReasons()
        }
        binding.recycler.addItemDecoration(DividerMarginItemDecoration(0))
        binding.recycler.addItemDecoration(VerticalSpaceItemDecoration(requireContext(), 0))
        binding.recycler.adapter = adapter
        binding.continueButton.setOnClickListener(::onContinueClicked)
        // The first list has no selection, so every option's isSelected is false.
        submitReasons()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.logEventWithParam("Cancel Subscription Reasons Screen - Viewed")
    }

    private fun onContinueClicked(view: View) {
        // For example, tapping continue without choosing a row reports Others.
        val reason = selectedReason ?: CancelReasonsItem.Others
        Analytics.logEventWithParam("Cancel Subscription Reasons Screen - Continue Button Tapped", "Reason" to reason)
        // The parent activity listens on "request_reason" and reads the reason under the "result"
        // key.
        setFragmentResult("request_reason", bundleOf("result" to reason))
    }

    private fun submitReasons() {
        // Builds one option per enum constant, in declaration order, each time it is called.
        adapter?.submitList(CancelReasonsItem.values().map { Reason -> Reason.createOption(requireContext()) })
    }

    private fun CancelReasonsItem.createOption(context: Context): ReasonOption {
        val labelString = context.getString(labelRes)
        val isSelected = selectedReason == this
        return ReasonOption(this, labelString, isSelected)
    }

    /**
     * Rows match by reason, and their contents are compared only by isSelected. When the selection
     * moves from Features to Glitchy, just those two rows report changed contents and are rebound.
     */
    class DiffCallback : DiffUtil.ItemCallback<ReasonOption>() {
        override fun areItemsTheSame(oldItem: ReasonOption, newItem: ReasonOption): Boolean {
            return oldItem.reason == newItem.reason
        }

        override fun areContentsTheSame(oldItem: ReasonOption, newItem: ReasonOption): Boolean {
            return oldItem.isSelected == newItem.isSelected
        }
    }
}
