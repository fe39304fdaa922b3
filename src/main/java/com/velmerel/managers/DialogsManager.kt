/*
 * Maps app identifier strings to display text and icons, shows and dismisses dialogs, and runs the
 * in-app review flow. Any identifier that matches none of the constants gets the motivation
 * entries. A single optional callback is told each time the popup flag is set; showDialog,
 * dismissDialog and onDismissPopup are the members that set it. The review flow records in
 * SettingsManager that the prompt was shown, whether or not the review itself succeeds.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.Analytics as AnalyticsManager
import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDialog
import app.res.DrawableIds
import app.res.ResourceIds
import app.res.StyleIds
import com.google.android.play.core.ktx.launchReview
import com.google.android.play.core.ktx.requestReview
import databinding.PopupBinding
import kotlin.properties.Delegates
import utils.DateUtils as DateUtils2
import app.screen.Logger

object DialogsManager {
    const val APP_FACTS = "com.velmerel.facts"
    const val APP_VOCABULARY = "com.velmerel.vocabulary"
    const val APP_I_AM = "com.velmerel.iam"
    const val APP_BIBLE_WIDGETS = "com.velmerel.biblewidgets"

    /**
     * For APP_VOCABULARY the result is the prefix string followed by " Vocabulary". An unknown id
     * gives the prefix plus " Motivation". APP_BIBLE_WIDGETS uses its own title resource without
     * the prefix.
     */
    fun getAppTitle(context: Context, appDownload: String): String {
        return when (appDownload) {
            APP_FACTS -> context.getString(ResourceIds.appTitlePrefix) + " Facts"
            APP_VOCABULARY -> context.getString(ResourceIds.appTitlePrefix) + " Vocabulary"
            APP_BIBLE_WIDGETS -> context.getString(ResourceIds.bibleWidgetsTitle)
            APP_I_AM -> context.getString(ResourceIds.appTitlePrefix) + " I am"
            else -> context.getString(ResourceIds.appTitlePrefix) + " Motivation"
        }
    }

    /**
     * Returns a drawable resource id, and motivationIcon for any unknown id.
     */
    fun getAppIcon(appDownload: String): Int {
        return when (appDownload) {
            APP_FACTS -> DrawableIds.factsIcon
            APP_VOCABULARY -> DrawableIds.vocabularyIcon
            APP_BIBLE_WIDGETS -> DrawableIds.bibleWidgetsIcon
            APP_I_AM -> DrawableIds.iamIcon
            else -> DrawableIds.motivationIcon
        }
    }

    fun getAppDescription(context: Context, appDownload: String): String {
        return when (appDownload) {
            APP_FACTS -> context.getString(ResourceIds.factsDescription)
            APP_VOCABULARY -> context.getString(ResourceIds.vocabularyDescription)
            APP_BIBLE_WIDGETS -> context.getString(ResourceIds.bibleWidgetsDescription)
            APP_I_AM -> context.getString(ResourceIds.iamDescription)
            else -> context.getString(ResourceIds.motivationDescription)
        }
    }

    fun getAppActionLabel(context: Context, appDownload: String): String {
        return when (appDownload) {
            APP_FACTS -> context.getString(ResourceIds.factsAction)
            APP_VOCABULARY -> context.getString(ResourceIds.vocabularyAction)
            APP_BIBLE_WIDGETS -> context.getString(ResourceIds.bibleWidgetsAction)
            APP_I_AM -> context.getString(ResourceIds.iamAction)
            else -> context.getString(ResourceIds.motivationAction)
        }
    }

    // Every change is forwarded to the registered callback.
    private var popupShowing by Delegates.observable(false) { _, _, value ->
        popupCallback?.invoke(value)
    }

    /**
     * Only one listener is held at a time: a new call to setPopupCallback replaces the old one,
     * and null stops notifications.
     */
    private var popupCallback: ((Boolean) -> Unit)? = null

    fun getPopupCallback(): ((Boolean) -> Unit)? = popupCallback

    /**
     * Only clears the flag and notifies the callback; it closes no dialog itself.
     */
    fun onDismissPopup() {
        Logger.log("DialogsManager", "onDismissPopup")
        popupShowing = false
    }

    fun setPopupCallback(callback: ((Boolean) -> Unit)?) {
        popupCallback = callback
    }

    /**
     * With forSystemMessages false, the dialog is returned unshown and the caller must show it,
     * for example through showDialog.
     */
    fun createDialog(activity: Activity, forSystemMessages: Boolean = true): AppCompatDialog {
        val dialog = AppCompatDialog(activity, StyleIds.dialogTheme).also {
            val binding = PopupBinding.inflate(it.layoutInflater)
            it.setContentView(binding.root)
            // Only taps outside the dialog are ignored; other cancel paths are left at the
            // dialog's defaults.
            it.setCanceledOnTouchOutside(false)
        }
        if (forSystemMessages) {
            showDialog(dialog, activity.isFinishing)
        }
        return dialog
    }

    fun showDialog(dialogShow: AppCompatDialog, isFinishing: Boolean) {
        // Skips a dialog that is already showing or an activity that is finishing. The flag is set
        // before show(), so the callback hears true first.
        if (!dialogShow.isShowing && isFinishing.not()) {
            popupShowing = true
            dialogShow.show()
        }
    }

    fun dismissDialog(dialogDismiss: AppCompatDialog, isFinishing: Boolean = true) {
        // The dialog closes only when it is showing and isFinishing is true. With the default, any
        // showing dialog is closed; passing false makes the call do nothing.
        if (dialogDismiss.isShowing && isFinishing) {
            popupShowing = false
            dialogDismiss.dismiss()
        }
    }

    /** A spinner dialog the user can't dismiss, shown over [activity] until [dismissLoading]. */
    fun showLoading(activity: Activity): androidx.appcompat.app.AlertDialog =
        androidx.appcompat.app.AlertDialog.Builder(activity)
            .setView(android.widget.ProgressBar(activity))
            .setCancelable(false)
            .create()
            .also { if (!activity.isFinishing) it.show() }

    /**
     * Calling this on a dialog that is no longer showing does nothing.
     */
    fun dismissLoading(dialog: androidx.appcompat.app.AlertDialog) {
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Must run in a coroutine. If either requesting or launching the review throws, the flow goes
     * to recoverCatching, which records the prompt and opens the app through openOwnApp.
     */
    suspend fun requestReview(activity: Activity) {
        AnalyticsManager.logEvent("Play Store Review - Requested")
        val manager = ServiceLocator.getReviewManager(activity)
        runCatching {
            manager.requestReview()
        }.mapCatching { reviewInfo ->
            manager.launchReview(activity, reviewInfo)
        }.onSuccess {
            Logger.log("DialogsManager", "Success doing review")
            SettingsManager.setNewRateShown(DateUtils2.currentDate().time.toString())
            SettingsManager.markRateDownShown()
        }.recoverCatching {
            // When the review flow fails, the prompt is still recorded and openOwnApp is used instead.
            Logger.log("DialogsManager", "Cannot find")
            SettingsManager.setNewRateShown(DateUtils2.currentDate().time.toString())
            SettingsManager.markRateDownShown()
            QuoteNotificationIntents.openOwnApp(activity)
        }.onFailure {
            Logger.log("DialogsManager", "Error doing review")
            it.printStackTrace()
        }
    }

}
