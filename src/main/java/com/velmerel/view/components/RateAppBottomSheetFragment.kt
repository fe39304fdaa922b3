/*
 * Shows a rate-the-app prompt as a Compose BottomSheetContent inside a material bottom sheet
 * dialog. onCreateView builds a ComposeView whose buttons, shown and dismiss callbacks each log an
 * analytics event tagged with the rate-app type. Either button then posts an empty fragment result
 * and dismisses the sheet, while a plain dismiss only logs and closes.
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
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.vocabulary.R
import sheets.BottomSheetContent

class RateAppBottomSheetFragment : BottomSheetDialogFragment() {

    companion object Factory {
        /**
         * Takes no arguments, so the sheet's text comes entirely from string resources.
         */
        fun createInstance() = RateAppBottomSheetFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeView = ComposeView(requireContext())
        composeView.setContent {
            BottomSheetContent(
                title = stringResource(R.string.rate_app_title, stringResource(R.string.rate_app_title_argument)),
                subtitle = stringResource(R.string.rate_app_subtitle),
                // Both buttons report the same result to the caller
                primaryButton = stringResource(R.string.rate_app_primary_button) to {
                    AnalyticsManager.logEvent(AnalyticsManager.Events.bottomSheetButtonClicked(), mapOf("type" to AnalyticsManager.Events.rateAppType()))
                    // A caller must listen under this exact key; the bundle is empty, so only the
                    // result's arrival carries meaning.
                    setFragmentResult("TIRED_OF_ADS_BOTTOM_SHEET", bundleOf())
                    // setFragmentResult goes through the parent fragment manager, so it runs
                    // before dismiss, while the fragment is still attached.
                    super.dismiss()
                },
                secondaryButton = stringResource(R.string.rate_app_secondary_button) to {
                    AnalyticsManager.logEvent(AnalyticsManager.Events.bottomSheetButtonClicked(), mapOf("type" to AnalyticsManager.Events.rateAppType()))
                    setFragmentResult("TIRED_OF_ADS_BOTTOM_SHEET", bundleOf())
                    super.dismiss()
                },
                onShown = {
                    AnalyticsManager.logEvent(AnalyticsManager.Events.bottomSheetShown(), mapOf("type" to AnalyticsManager.Events.rateAppType()))
                },
                onDismiss = {
                    AnalyticsManager.logEvent(AnalyticsManager.Events.bottomSheetDismissed(), mapOf("type" to AnalyticsManager.Events.rateAppType()))
                    super.dismiss()
                }
            )
        }
        return composeView
    }
}
