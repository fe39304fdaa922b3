/*
 * Bottom sheet that offers background and font choices for sharing a UserQuote. Picking either one
 * publishes a "shareAction" fragment result with the choice's value and the quote, then dismisses
 * the sheet. The quote comes from saved state first and otherwise from the arguments set by
 * newInstance. Host callbacks live only in memory and are cleared in onDestroyView, so after
 * recreation they stay null until the host sets them again.
 */
package com.velmerel.view.quotes

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.model.ShareResult
import com.velmerel.model.UserQuote
import kf.ShareOptions
import kf.ThemeRepository
import wh.BackgroundAdapter
import wh.FontAdapter
import ze.ShareQuoteBinding

class ShareQuoteBottomSheet() : BottomSheetDialogFragment() {
    private var _binding: ShareQuoteBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private var quote: UserQuote? = null
    private var cancelAction: (() -> Unit)? = null
    private var resumeAction: (() -> Unit)? = null
    private var dismissAction: (() -> Unit)? = null

    /**
     * The flag only chooses which callback runs; dismiss happens either way.
     */
    private fun dismissWithAction(cancelled: Boolean) {
        if (cancelled) cancelAction?.invoke() else dismissAction?.invoke()
        dismiss()
    }

    /**
     * The share button counts as a cancel: it runs cancelAction and publishes no result.
     */
    private fun onShareClick(view: View) = dismissWithAction(true)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Saved state wins over arguments. On API 33+ the typed getter is used; older versions use
        // a safe cast, so a value of the wrong type gives null.
        quote = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                "quote", UserQuote::class.java
            ) else it.getParcelable<Parcelable>("quote") as? UserQuote
        } ?: arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable(
                "quote", UserQuote::class.java
            ) else it.getParcelable<Parcelable>("quote") as? UserQuote
        }
        _binding = ShareQuoteBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releasing the binding avoids holding the destroyed view hierarchy.
        _binding = null
        cancelAction = null
        resumeAction = null
        dismissAction = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from the background.
        resumeAction?.invoke()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written only when non-null; if the key is absent, the next creation falls back to the
        // arguments.
        quote?.let { outState.putParcelable("quote", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The theme is read once per view creation, and both option lists are built from it.
        val theme = ThemeRepository.currentTheme()
        binding.shareButton.setOnClickListener(::onShareClick)
        // Both adapters share this handler, so either choice publishes under the same key. The
        // quote may be null if neither source held one.
        val handleSelection: (ShareResult) -> Unit = { result ->
            setFragmentResult(
                "shareAction", bundleOf("result" to result.value, "quote" to quote)
            )
            dismissWithAction(false)
        }
        BackgroundAdapter(handleSelection).also {
            binding.backgroundList.adapter = it
            it.submitList(ShareOptions.backgrounds(requireContext(), theme))
        }
        FontAdapter(handleSelection).also {
            binding.fontList.adapter = it
            it.submitList(ShareOptions.fonts(requireContext(), theme))
        }
    }

    /**
     * Back presses and outside taps reach here. A plain dismiss() does not go through onCancel, so
     * cancelAction is not run twice.
     */
    override fun onCancel(dialog: DialogInterface) {
        cancelAction?.invoke()
        super.onCancel(dialog)
    }

    fun setCancelAction(func: () -> Unit) {
        cancelAction = func
    }

    fun setResumeAction(func: () -> Unit) {
        resumeAction = func
    }

    companion object {
        /**
         * The quote travels in arguments, so the no-argument constructor can still rebuild the
         * sheet.
         */
        fun newInstance(userQuote: UserQuote) =
            ShareQuoteBottomSheet().apply { arguments = bundleOf("quote" to userQuote) }
    }

}
