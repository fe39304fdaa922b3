/*
 * Shows a Compose bottom sheet about battery settings whose actions each log an analytics event
 * tagged with batteryType. The primary button posts an empty fragment result under
 * "BATTERY_BOTTOM_SHEET" before dismissing, so a host listening on that key can act on it. The
 * content tap calls BatterySettingsManager.onSheetAction() and keeps the sheet open. The close
 * action logs and dismisses, and no secondary button is set up.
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
import com.velmerel.managers.BatterySettingsManager
import com.velmerel.vocabulary.R
import sheets.BottomSheetTypes
import sheets.InfoBottomSheet

class BatteryBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = BatteryBottomSheetFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.battery_title)
                // The description is a format string that takes another string resource as its
                // argument, so both parts come from localized resources.
                val titleDescription =
                    stringResource(id = R.string.battery_description, stringResource(id = R.string.battery_description_arg))
                val labelCta = stringResource(id = R.string.battery_cta)
                // The result is posted before dismiss() so it reaches the host while the sheet
                // closes; it carries an empty bundle, so only the key matters.
                val onClickPrimary = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.primaryTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.batteryType
                        )
                    )
                    setFragmentResult(
                        requestKey = "BATTERY_BOTTOM_SHEET",
                        result = bundleOf()
                    )
                    dismiss()
                }
                val primaryButton = Pair(labelCta, onClickPrimary)
                // Runs BatterySettingsManager.onSheetAction() before logging and does not dismiss;
                // unlike the primary button, it posts no fragment result.
                val onClickCta = {
                    BatterySettingsManager.onSheetAction()
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.ctaTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.batteryType
                        )
                    )
                }
                val onClickDismiss = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.closeTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.batteryType
                        )
                    )
                    dismiss()
                }
                // No secondaryButton argument is passed here, unlike the add-to-collection sheet.
                InfoBottomSheet(
                    type = BottomSheetTypes.battery,
                    title = title,
                    titleDescription = titleDescription,
                    primaryButton = primaryButton,
                    onClickCta = onClickCta,
                    onClickDismiss = onClickDismiss,
                )
            }
        }
    }

}
