/*
 * Shows a bottom sheet announcing new categories, with the given list text placed in the message.
 * The secondary constructor and create store that text in the fragment arguments, and
 * newCategories reads it back whenever the message is built. The primary action logs a click,
 * posts an empty fragment result under "NEW_CATEGORIES_BOTTOM_SHEET" through the parent fragment
 * manager, then closes the sheet. Dismissing logs its own event and closes the sheet without
 * posting a result.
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
import com.velmerel.managers.Analytics.SheetEvents
import com.velmerel.vocabulary.R
import sheets.BottomSheet
import sheets.SheetDefaults
import texts.categoryNoun

/**
 * newCategories is placed verbatim into the message. Nothing here splits or formats it. It travels
 * in the arguments, so the sheet that the system makes again keeps it.
 */
class NewCategoryBottomSheetFragment() : BottomSheetDialogFragment() {

    /**
     * Only fills the arguments, so this path and the no-argument path read the same key.
     */
    constructor(newCategories: String) : this() {
        arguments = bundleOf("newCategories" to newCategories)
    }

    /**
     * Read on every access. requireArguments throws if no arguments were ever set, while an absent
     * key yields an empty string.
     */
    private val newCategories: String get() = requireArguments().getString("newCategories").orEmpty()

    companion object {

        // Delegates to the secondary constructor, so the text lands in the arguments.
        fun create(newCategories: String): NewCategoryBottomSheetFragment {
            return NewCategoryBottomSheetFragment(newCategories)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return ComposeView(requireContext()).apply {
            setContent {
                val title = stringResource(R.string.new_categories_title)
                // Two format arguments in order: the lowercased category noun string, then the raw
                // list text. An empty list text leaves the second slot blank.
                val message = stringResource(R.string.new_categories_message, stringResource(categoryNoun()).lowercase(), newCategories)
                val actionTitle = stringResource(R.string.new_categories_action)
                BottomSheet(
                    icon = SheetDefaults.Icons.categoryIcon(),
                    title = title,
                    message = message,
                    primaryAction = Pair(
                        actionTitle,
                        { 
                            AnalyticsManager.logEvent(
                                SheetEvents.primaryClickEvent(), 
                                mapOf("type" to SheetEvents.categoryType())
                            )
                            // The bundle carries no data, so a listener learns only that the
                            // primary action was chosen.
                            setFragmentResult("NEW_CATEGORIES_BOTTOM_SHEET", bundleOf())
                            dismiss()
                        }
                    ),
                    logOnlyAction = { 
                        AnalyticsManager.logEvent(
                            SheetEvents.logOnlyEvent(), 
                            mapOf("type" to SheetEvents.categoryType())
                        )
                    },
                    dismissAction = {
                        AnalyticsManager.logEvent(
                            SheetEvents.dismissEvent(), 
                            mapOf("type" to SheetEvents.categoryType())
                        )
                        dismiss()
                    }
                )
            }
        }
    }
}
