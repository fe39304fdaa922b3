/*
 * Shows a mood bottom sheet in one of two wordings: an update variant while a pending flag is set,
 * otherwise the normal one. onCreateView takes the choice from the saved instance state if there
 * is one, else from MoodPreferences, and keeps it in updatePending. onSaveInstanceState writes
 * that choice back, so a recreated sheet shows the same wording. Showing the update variant clears
 * the stored preference, and each sheet action logs an analytics event tagged with the mood type.
 */
package com.velmerel.view.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.Analytics.SheetEvents
import com.velmerel.managers.MoodPreferences
import com.velmerel.managers.UserState
import com.velmerel.vocabulary.R
import sheets.BottomSheet
import sheets.SheetDefaults

class MoodUpdateBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Set once per view creation and not reread during composition, so a later change to the
     * preference does not switch the wording of an open sheet.
     */
    private var updatePending = false

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Needed because showing the update variant clears the preference; without this key, a
        // sheet rebuilt after a configuration change would fall back to the normal wording.
        outState.putBoolean(KEY_UPDATE_PENDING, updatePending)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Saved state takes precedence over the preference. For example, the first show reads true
        // from MoodPreferences and clears it, and after recreation the bundle still yields true.
        updatePending = savedInstanceState?.getBoolean(KEY_UPDATE_PENDING) ?: MoodPreferences.moodUpdatePending
        return ComposeView(requireContext()).apply {
            setContent {
                val title: String
                val message: String
                
                if (updatePending) {
                    // When there is a display name, it is passed as the format argument; a null
                    // name selects the title string that takes no name.
                    title = if (UserState.displayName != null) {
                        context.getString(R.string.mood_update_title_with_name, UserState.displayName)
                    } else {
                        context.getString(R.string.mood_update_title)
                    }
                    message = context.getString(R.string.mood_update_message)
                    // Reset the flag after showing the update
                    MoodPreferences.moodUpdatePending = false
                } else {
                    title = if (UserState.displayName != null) {
                        context.getString(R.string.mood_title_with_name, UserState.displayName)
                    } else {
                        context.getString(R.string.mood_title)
                    }
                    message = context.getString(R.string.mood_message)
                }
                
                val actionTitle = stringResource(R.string.mood_action)
                
                // The three callbacks differ: the primary action logs a click and closes the
                // sheet, the log-only action records an event but leaves the sheet open, and the
                // dismiss action logs a dismiss and closes it.
                BottomSheet(
                    icon = SheetDefaults.Icons.moodIcon(),
                    title = title,
                    message = message,
                    primaryAction = Pair(
                        actionTitle,
                        { 
                            AnalyticsManager.logEvent(
                                SheetEvents.primaryClickEvent(), 
                                mapOf("type" to SheetEvents.moodType())
                            )
                            dismiss()
                        }
                    ),
                    logOnlyAction = { 
                        AnalyticsManager.logEvent(
                            SheetEvents.logOnlyEvent(), 
                            mapOf("type" to SheetEvents.moodType())
                        )
                    },
                    dismissAction = {
                        AnalyticsManager.logEvent(
                            SheetEvents.dismissEvent(), 
                            mapOf("type" to SheetEvents.moodType())
                        )
                        dismiss()
                    }
                )
            }
        }
    }

    private companion object {
        /**
         * Bundle key under which updatePending survives recreation.
         */
        const val KEY_UPDATE_PENDING = "mood_update_pending"
    }
}
