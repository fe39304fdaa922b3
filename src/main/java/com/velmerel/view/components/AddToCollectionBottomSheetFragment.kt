/*
 * Shows a Compose bottom sheet that offers to add to a collection, and logs an analytics event
 * tagged with addToCollectionType for each of its four actions. Only the primary button reports
 * back to the host, by posting an empty fragment result under "ADD_TO_COLLECTION_BOTTOM_SHEET" and
 * then dismissing. The secondary button and the close action log and dismiss. The content tap only
 * logs and leaves the sheet open. A host that needs to react must register a result listener for
 * that key.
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

class AddToCollectionBottomSheetFragment : BottomSheetDialogFragment() {

    companion object {
        /**
         * Takes no arguments, so the sheet stores nothing in its arguments bundle and builds
         * everything it shows from string resources.
         */
        fun newInstance() = AddToCollectionBottomSheetFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView instead of inflating XML, so inflater and container go unused and
        // the Compose content supplies the whole layout.
        return ComposeView(requireContext()).apply {
            setContent {
                // stringResource is composable, so every string is read inside setContent and read
                // again when a configuration change recomposes.
                val title = stringResource(id = R.string.add_to_collection_title)
                val titleDescription = stringResource(id = R.string.add_to_collection_description)
                val labelCta = stringResource(id = R.string.add_to_collection_cta)
                // Sets the result before dismiss() so the listener still receives it while the
                // sheet closes; the bundle is empty, so the request key alone is the signal.
                val onClickPrimary = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.primaryTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.addToCollectionType
                        )
                    )
                    setFragmentResult(
                        requestKey = "ADD_TO_COLLECTION_BOTTOM_SHEET",
                        result = bundleOf()
                    )
                    dismiss()
                }
                // Label and action are paired because InfoBottomSheet takes each button as a Pair.
                val primaryButton = Pair(labelCta, onClickPrimary)
                val labelDismissCta = stringResource(id = R.string.add_to_collection_dismiss_cta)
                val onClickDismiss = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.secondaryTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.addToCollectionType
                        )
                    )
                    dismiss()
                }
                val secondaryButton = Pair(labelDismissCta, onClickDismiss)
                // Logs ctaTap without dismissing, so the sheet stays visible after this tap.
                val onClickContent = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.ctaTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.addToCollectionType
                        )
                    )
                }
                // Passed as InfoBottomSheet's onClickDismiss; it logs closeTap, which tells it
                // apart in analytics from the secondaryTap logged by the secondary button,
                // although both close the sheet.
                val onClickBottom = {
                    AnalyticsManager.sendEvent(
                        AnalyticsManager.Events.closeTap,
                        mapOf(
                            "type" to AnalyticsManager.Events.addToCollectionType
                        )
                    )
                    dismiss()
                }
                InfoBottomSheet(
                    type = BottomSheetTypes.addToCollection,
                    title = title,
                    titleDescription = titleDescription,
                    primaryButton = primaryButton,
                    secondaryButton = secondaryButton,
                    onClickCta = onClickContent,
                    onClickDismiss = onClickBottom,
                )
            }
        }
    }

}
