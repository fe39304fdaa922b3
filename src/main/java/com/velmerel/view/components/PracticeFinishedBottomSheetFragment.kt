/*
 * Shows an end-of-practice message through the shared ModalBottomSheetContent composable, built
 * from an image, a title, a body and a single button. The button and the sheet's
 * disappear-without-action callback both post an empty bundle under PRACTICE_FINISHED_BOTTOM_SHEET
 * and then dismiss. A listener therefore learns only that the sheet ended; the two paths differ
 * only in the analytics event they log. The viewed callback logs its own event and initializes
 * PracticeConfigManager with the fragment's context.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.velmerel.vocabulary.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.PracticeConfigManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import ui.ModalBottomSheetContent

/**
 * A bottom sheet fragment that is displayed when the user has finished practicing.
 */
class PracticeFinishedBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        fun newInstance() = PracticeFinishedBottomSheetFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme { SheetContent() }
        }
    }

    @Composable
    private fun SheetContent() {
        // The strings are resolved here in composable scope and handed to ModalBottomSheetContent
        // as plain values.
        val title = stringResource(R.string.practice_finished_title)
        val body = stringResource(R.string.practice_finished_body)
        val buttonText = stringResource(R.string.practice_finished_button)
        
        ModalBottomSheetContent(
            image = { Image(painterResource(R.drawable.practice_sheet_image), null, Modifier.height(140.dp)) },
            title = title,
            body = body,
            button = buttonText to { onPrimaryTapped() },
            onViewed = { onViewed() },
            onDisappearedWithoutAction = { onClosed() }
        )
    }

    private fun onPrimaryTapped() {
        AnalyticsManager.trackEvent("Bottom Sheet - Primary Button Tapped", mapOf("type" to "Practice Finished"))
        // bundleOf() with no pairs gives an empty bundle, so the listener gets the key and no
        // payload.
        setFragmentResult("PRACTICE_FINISHED_BOTTOM_SHEET", bundleOf())
        dismiss()
    }

    private fun onViewed() {
        AnalyticsManager.trackEvent("Bottom Sheet - Viewed", mapOf("type" to "Practice Finished"))
        
        // requireContext throws unless the fragment is attached when this callback runs.
        PracticeConfigManager.init(requireContext())
    }

    private fun onClosed() {
        AnalyticsManager.trackEvent("Bottom Sheet - Closed", mapOf("type" to "Practice Finished"))
        // Posts the same empty bundle as onPrimaryTapped, so only the analytics event tells a
        // close apart from a button press.
        setFragmentResult("PRACTICE_FINISHED_BOTTOM_SHEET", bundleOf())
        dismiss()
    }
}
