/*
 * Shows a bottom sheet confirming that an item was saved into, or removed from, a named
 * collection. newInstance packs the type, the collection name and the hide delay into arguments.
 * onCreate restores them from saved state if there is any, otherwise from the arguments, and
 * onSaveInstanceState writes them back under the same keys. onViewCreated renders the saved
 * message for type 0 and the removed message for any other type, and optionally dismisses the
 * sheet on its own. Only the saved state offers Remove and Change collection buttons; each posts a
 * fragment result under "bookmark_bottomsheet" and dismisses.
 */
package com.velmerel.view.menu.collections

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ze.BookmarkBottomSheetBinding

class BookmarkBottomSheet : BottomSheetDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading b outside that window throws.
     */
    private var binding: BookmarkBottomSheetBinding? = null
    private val b get() = binding!!

    private var collectionName: String? = null
    /**
     * 0 means saved; every other value selects the removed message.
     */
    private var bookmarkType: Int = 0

    /**
     * -1 means never dismiss automatically.
     */
    private var hideDelayMillis: Long = -1

    companion object {

        fun newInstance(
            type: Int,
            collection: String,
            hideDelay: Long
        ): BookmarkBottomSheet {

            // These keys must match the ones readArguments and onSaveInstanceState use, or values
            // are lost on recreation.
            return BookmarkBottomSheet().apply {
                arguments = bundleOf(
                    "type" to type,
                    "collection" to collection,
                    "hideDelay" to hideDelay
                )
            }
        }
    }

    /* Lifecycle */

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookmarkBottomSheetBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding lets the destroyed view
        // hierarchy be collected.
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView and onViewCreated, so the fields are set before
        // anything is rendered.
        readArguments(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, not once, and only for the saved state.
        if (bookmarkType == 0) {
            Analytics.logEvent("Save To Collection Popup - Viewed")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("collection", collectionName)
        outState.putInt("type", bookmarkType)
        outState.putLong("hideDelay", hideDelayMillis)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (bookmarkType == 0) {
            showSavedState(view)
        } else {
            showRemovedState(view)
        }

        if (hideDelayMillis != -1L) {
            // Tied to the view lifecycle, so the pending dismiss is cancelled when the view is
            // destroyed. It only runs while resumed; after each resume or recreation the full
            // delay starts again.
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    delay(hideDelayMillis)
                    dismiss()
                }
            }
        }
    }

    /* Private Tools */

    private fun showSavedState(view: View) {

        val msgTextView = b.statusText
        // Produces "Saved in <name>", with "Saved" and the name in bold and " in " in the
        // deselected colour. Each span runs from the length before its append to the length after
        // it.
        val highlightedText = SpannableStringBuilder()

        var spannable = StyleSpan(Typeface.BOLD)

        var start = highlightedText.length
        highlightedText.append("Saved")
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would join the span, but
        // text appended at its end does not.
        highlightedText.setSpan(spannable, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        var colorSpannable = ForegroundColorSpan(
            ContextCompat.getColor(
                view.context,
                R.color.titleTextColorDeselected
            )
        )
        start = highlightedText.length
        highlightedText.append(" in ")
        highlightedText.setSpan(colorSpannable, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // A fresh StyleSpan is needed because calling setSpan again with the same object moves
        // that span instead of adding a second one.
        spannable = StyleSpan(Typeface.BOLD)
        start = highlightedText.length
        highlightedText.append(collectionName)
        highlightedText.setSpan(spannable, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        // The SpannedString copy hands the TextView immutable text that later edits to the builder
        // cannot change.
        msgTextView.text = SpannedString(highlightedText)
        b.bookmarkIcon.setImageResource(R.drawable.ic_collection_full)

        b.buttonBookmark.setOnClickListener { onRemoveClicked(it) }
        b.changeCollection.setOnClickListener { onChangeCollectionClicked(it) }
    }

    private fun showRemovedState(view: View) {

        val msgTextView = b.statusText
        val highlightedText = SpannableStringBuilder()

        val spannable = StyleSpan(Typeface.BOLD)
        var start = highlightedText.length
        highlightedText.append("Removed")
        highlightedText.setSpan(spannable, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val colorSpannable = ForegroundColorSpan(
            ContextCompat.getColor(
                view.context,
                R.color.titleTextColorDeselected
            )
        )
        start = highlightedText.length
        highlightedText.append(" from ")
        highlightedText.setSpan(colorSpannable, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        val span = StyleSpan(Typeface.BOLD)
        start = highlightedText.length
        highlightedText.append(collectionName)
        highlightedText.setSpan(span, start, highlightedText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        msgTextView.text = SpannedString(highlightedText)
        // The removed state hides both action buttons, so it never attaches click listeners.
        b.buttonBookmark.visibility = View.GONE
        b.changeCollection.visibility = View.GONE
    }

    /* click handling */

    private fun onRemoveClicked(view: View) {
        Analytics.logEvent("Save To Collection Popup - Remove Touched")
        // The receiver must listen under the same "bookmark_bottomsheet" key and read the "result"
        // entry.
        setFragmentResult(
            "bookmark_bottomsheet",
            bundleOf("result" to BookmarkResults.Remove)
        )
        dismiss()
    }

    private fun onChangeCollectionClicked(view: View) {
        Analytics.logEvent("Save To Collection Popup - Change Collection Touched")
        setFragmentResult(
            "bookmark_bottomsheet",
            bundleOf("result" to BookmarkResults.ChangeCollection)
        )
        dismiss()
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // After recreation the saved state takes priority. When a key is missing, the type
        // defaults to 0 and the delay to -1.
        val args = savedInstanceState ?: arguments

        collectionName = args?.getString("collection")
        bookmarkType = args?.getInt("type", 0) ?: 0
        hideDelayMillis = args?.getLong("hideDelay", -1L) ?: -1L
    }
}
