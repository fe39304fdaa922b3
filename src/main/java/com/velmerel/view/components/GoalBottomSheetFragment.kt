/*
 * Defines the shared bottom sheet for goal prompts: subclasses supply the icon, three texts and an
 * analytics type through abstract hooks, and onCreateView places them in the themed goal sheet.
 * The shown, button and close events are each logged with the subclass's type. The button and
 * close paths both end by dismissing the sheet, and neither posts a fragment result. The factory
 * picks the subclass from a tab index.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import sheets.BottomSheetContentGoal
import theme.AppTheme

abstract class GoalBottomSheetFragment() : BottomSheetDialogFragment() {
    
    /**
     * Becomes the value of the "type" key in every analytics event this sheet logs, and it is
     * called again for each event.
     */
    abstract fun getType(): String
    abstract fun getIconRes(): Int
    abstract fun getSubtitle(): String
    abstract fun getTitle(): String
    abstract fun getDescription(): String
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The hooks are called during composition, so overrides that resolve strings
                    // need the fragment attached. As in the download sheet, getDescription fills
                    // the title slot, getSubtitle the description slot and getTitle the button
                    // label.
                    BottomSheetContentGoal(
                        title = getDescription(),
                        description = getSubtitle(),
                        button = getTitle() to {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.buttonClickEvent(),
                                mapOf("type" to getType()),
                            )
                            // Unlike the download sheet, a button tap here only logs and
                            // dismisses, with no fragment result for a caller to observe.
                            dismiss()
                        },
                        icon = {
                            Image(
                                painter = painterResource(getIconRes()),
                                modifier = Modifier.size(140.dp),
                                contentDescription = ""
                            )
                        },
                        onShown = {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.shownEvent(),
                                mapOf("type" to getType()),
                            )
                        },
                        onClose = {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.closeClickEvent(),
                                mapOf("type" to getType()),
                            )
                            dismiss()
                        },
                    )
                }
            }
        }
    }
    
    companion object Factory {
        // Tab 0 shows the favorites goal, any other tab the bookmark goal
        fun create(tab: Int): GoalBottomSheetFragment {
            // Returns a fresh instance with no arguments on each call, so anything a subclass
            // displays must come from its own overrides.
            return if (tab == 0) FavoritesGoalBottomSheetFragment()
            else BookmarkGoalBottomSheetFragment()
        }
    }
}
