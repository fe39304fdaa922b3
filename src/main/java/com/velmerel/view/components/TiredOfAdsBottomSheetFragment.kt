/*
 * Shows a bottom sheet, drawn in Compose, that offers a way past the ads. Tapping the primary
 * action logs an analytics event, posts an empty fragment result under the key
 * "TIRED_OF_ADS_BOTTOM_SHEET" and dismisses the sheet. The close and dismiss callbacks log their
 * own events, and only onDismiss closes the sheet here.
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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics

class TiredOfAdsBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): TiredOfAdsBottomSheetFragment = TiredOfAdsBottomSheetFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                // stringResource is a composable call, so the texts are resolved inside setContent
                // and follow the current configuration.
                var title = stringResource(R.string.tired_of_ads_title)
                var message = stringResource(R.string.tired_of_ads_message)
                var letsDoIt = stringResource(R.string.tired_of_ads_action)
                MessageBottomSheet(
                    illustration = { TiredOfAdsIllustration() },
                    title = title,
                    message = message,
                    primaryAction = Pair(letsDoIt) {
                        Analytics.logEvent(
                            Analytics.Events.actionTapped,
                            mapOf("type" to Analytics.Events.sheetType)
                        )
                        // The bundle is empty, so a listener on this key learns only that the
                        // action was chosen.
                        setFragmentResult("TIRED_OF_ADS_BOTTOM_SHEET", bundleOf())
                        dismissSheet()
                    },
                    close = {
                        Analytics.logEvent(
                            Analytics.Events.closeTapped,
                            mapOf("type" to Analytics.Events.sheetType)
                        )
                    },
                    onDismiss = {
                        Analytics.logEvent(
                            Analytics.Events.dismissed,
                            mapOf("type" to Analytics.Events.sheetType)
                        )
                        dismissSheet()
                    }
                )
            }
        }
    }

    /**
     * Both closing paths in this class go through here to the base dialog fragment's dismiss.
     */
    private fun dismissSheet() {
        super.dismiss()
    }
}
