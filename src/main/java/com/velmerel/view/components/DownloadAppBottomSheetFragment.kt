/*
 * Shows a bottom sheet promoting one companion app, chosen by package name. Its icon and texts are
 * getters that read the arguments and the attached context again on each access. onCreateView puts
 * them into the themed goal sheet and logs the shown, button and close events with the
 * download-app type. A button tap is reported as a fragment result before the sheet is dismissed.
 */
package com.velmerel.view.components

import android.content.Context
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
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.vocabulary.R
import sheets.BottomSheetContentGoal
import theme.AppTheme

/**
 * appDownload travels in the arguments, so the sheet that the system makes again (after a rotation
 * or a restored process) promotes the same app; the texts are resolved from the attached
 * fragment's context. Any unrecognised appDownload value falls back to the Motivation texts and
 * icon.
 */
class DownloadAppBottomSheetFragment() : BottomSheetDialogFragment() {

    /**
     * The key written here must match the one the appDownload getter reads. When the system
     * recreates the fragment it uses the empty primary constructor, so this constructor only runs
     * for a fresh sheet.
     */
    constructor(context: Context, appDownload: String) : this() {
        arguments = bundleOf("appDownload" to appDownload)
    }

    // appDownload is the package name of the app being promoted
    private val appDownload: String get() = requireArguments().getString("appDownload").orEmpty()

    /**
     * Recomputed on every read: for example, "com.velmerel.iam" gives download_iam, and any
     * unlisted package gives download_motivation.
     */
    private val iconRes: Int get() = when(appDownload) {
        "com.velmerel.facts" -> R.drawable.download_facts
        "com.velmerel.vocabulary" -> R.drawable.download_vocabulary
        "com.velmerel.iam" -> R.drawable.download_iam
        else -> R.drawable.download_motivation
    }
    
    /**
     * The app name is appended untranslated: "com.velmerel.facts" yields the localized download title
     * followed by " Facts".
     */
    private val title: String get() = requireContext().getString(R.string.download_app_title) + when(appDownload) {
        "com.velmerel.facts" -> " Facts"
        "com.velmerel.vocabulary" -> " Vocabulary"
        "com.velmerel.iam" -> " I am"
        else -> " Motivation"
    }
    
    /**
     * Resolved through requireContext, so a read before attach or after detach throws. In this
     * class it is read only inside the composition set up in onCreateView.
     */
    private val description: String get() = requireContext().getString(
        when(appDownload) {
            "com.velmerel.facts" -> R.string.download_facts_description
            "com.velmerel.vocabulary" -> R.string.download_vocabulary_description
            "com.velmerel.iam" -> R.string.download_iam_description
            else -> R.string.download_motivation_description
        }
    )
    
    private val subtitle: String get() = requireContext().getString(
        when(appDownload) {
            "com.velmerel.facts" -> R.string.download_facts_subtitle
            "com.velmerel.vocabulary" -> R.string.download_vocabulary_subtitle
            "com.velmerel.iam" -> R.string.download_iam_subtitle
            else -> R.string.download_motivation_subtitle
        }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // The slots do not match the getter names. The sheet's title slot gets
                    // description, its description slot gets subtitle, and title becomes the
                    // button label paired with the tap handler.
                    BottomSheetContentGoal(
                        title = description,
                        description = subtitle,
                        button = Pair(title, {
                            // A tap first logs the button-click event. Only the download-app type
                            // goes into the event map, not the package name.
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.buttonClickEvent(),
                                mapOf("type" to AnalyticsManager.Events.downloadAppType()),
                            )
                            // Posts an empty bundle under this key to the parent fragment manager
                            // before dismissing, so a listener registered for the key learns the
                            // button was tapped. The close path posts nothing, which is how the
                            // caller tells a download tap from a close.
                            setFragmentResult("DOWNLOAD_APP_BOTTOM_SHEET", bundleOf())
                            dismiss()
                        }),
                        icon = {
                            Image(
                                painter = painterResource(iconRes),
                                modifier = Modifier.size(140.dp),
                                contentDescription = ""
                            )
                        },
                        onShown = {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.shownEvent(),
                                mapOf("type" to AnalyticsManager.Events.downloadAppType()),
                            )
                        },
                        onClose = {
                            AnalyticsManager.logEvent(
                                AnalyticsManager.Events.closeClickEvent(),
                                mapOf("type" to AnalyticsManager.Events.downloadAppType()),
                            )
                            dismiss()
                        },
                    )
                }
            }
        }
    }

    /**
     * Builds a sheet through the secondary constructor. Each call returns a new instance whose
     * arguments carry the given package name.
     */
    companion object Factory {
        fun create(context: Context, appDownload: String): DownloadAppBottomSheetFragment {
            return DownloadAppBottomSheetFragment(context, appDownload)
        }
    }
}
