/*
 * Shows a Compose bottom sheet about daily reminders, and logs an analytics event tagged with
 * dailyRemindersType for each action. Only the primary button posts an empty fragment result under
 * "DAILY_REMINDERS_BOTTOM_SHEET", which it does before dismissing, so the host learns of it
 * through a listener on that key. The content tap only logs, and the close action logs and
 * dismisses.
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
import sheets.BottomSheetTypes
import sheets.InfoBottomSheet

class DailyRemindersBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = DailyRemindersBottomSheetFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(id = R.string.daily_reminders_title)
                val titleDescription = stringResource(id = R.string.daily_reminders_description)
                val labelCta = stringResource(id = R.string.daily_reminders_cta)
                // Order matters: setFragmentResult runs before dismiss() so the result is
                // delivered while the sheet closes; the empty bundle makes the key itself the
                // signal.
                val onClickPrimary = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.primaryTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.dailyRemindersType
                        )
                    )
                    setFragmentResult(
                        requestKey = "DAILY_REMINDERS_BOTTOM_SHEET",
                        result = bundleOf()
                    )
                    dismiss()
                }
                val primaryButton = Pair(labelCta, onClickPrimary)
                // Logs ctaTap only; it neither dismisses nor posts a result.
                val onClickCta = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.ctaTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.dailyRemindersType
                        )
                    )
                }
                // Wired to InfoBottomSheet's onClickDismiss; it logs closeTap and then closes the
                // sheet.
                val onClickDismiss = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.closeTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.dailyRemindersType
                        )
                    )
                    dismiss()
                }
                // Omits secondaryButton, so this sheet is configured with the primary button
                // alone.
                InfoBottomSheet(
                    type = BottomSheetTypes.dailyReminders,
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
