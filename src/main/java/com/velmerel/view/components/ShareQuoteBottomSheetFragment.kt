/*
 * Asks the user to share a quote in a bottom sheet with fixed localized texts and the default
 * illustration from BottomSheetDefaults. Confirming logs a confirm event, posts an empty result
 * under "SHARE_QUOTE_BOTTOM_SHEET" and dismisses. Closing logs and dismisses without posting a
 * result. Events carry only "type", read from Analytics.Events.shared.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import bottomsheet.BottomSheet
import bottomsheet.BottomSheetDefaults
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R

class ShareQuoteBottomSheetFragment : BottomSheetDialogFragment() {

    companion object Factory {
        fun create(): ShareQuoteBottomSheetFragment {
            return ShareQuoteBottomSheetFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                // Strings are resolved inside setContent because stringResource is composable, so
                // they follow the current configuration's locale.
                val t = stringResource(R.string.shareQuoteTitle)
                val s = stringResource(R.string.shareQuoteSubtitle)
                // The host learns of confirmation only by listening for this key, and the empty
                // bundle means the key itself is the whole signal. dismiss() runs after the result
                // is set.
                val cta = Pair(stringResource(R.string.shareQuoteCta), {
                    val e = Analytics.Events.shared
                    Analytics.logEvent(e.confirm(), mapOf("type" to e.type))
                    setFragmentResult("SHARE_QUOTE_BOTTOM_SHEET", bundleOf())
                    dismiss()
                })
                BottomSheet(
                    illustration = { BottomSheetDefaults.illustration() },
                    title = t,
                    subtitle = s,
                    cta = cta,
                    onCta = {
                        val e = Analytics.Events.shared
                        Analytics.logEvent(e.cta(), mapOf("type" to e.type))
                    },
                    onClose = {
                        val e = Analytics.Events.shared
                        Analytics.logEvent(e.close(), mapOf("type" to e.type))
                        dismiss()
                    })

            }
        }
    }
}
