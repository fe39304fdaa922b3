package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.vocabulary.R

/**
 * Tells that the caption goes to the clipboard before Instagram opens; its button posts the
 * fragment result under the sheet's tag and closes it.
 */
class InstagramBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = (24 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.instagram_caption) })
            addView(Button(context).apply {
                setText(R.string.share_continue)
                setOnClickListener {
                    parentFragmentManager.setFragmentResult(this@InstagramBottomSheetFragment.tag ?: TAG, bundleOf())
                    dismiss()
                }
            })
        }
    }

    companion object {
        const val TAG = "INSTRAGRAM_SHARE_BOTTOM_SHEET"

        fun newInstance() = InstagramBottomSheetFragment()
    }
}
