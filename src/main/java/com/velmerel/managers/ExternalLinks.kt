package com.velmerel.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.screen.Logger
import com.velmerel.vocabulary.R

/** Opens web pages in the user's browser. */
object BrowserManager {

    /** Opens [url]; when no app can show it, the failure is logged and nothing opens. */
    fun openUrl(context: Context, url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Outside an activity the browser needs a task of its own.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
        }
    }
}

/** Opens pages of other apps (the Play Store) for this app. */
object ExternalAppLauncher {

    /** The Play Store's subscription page of this app, where billing problems are fixed. */
    fun openResourceLink(activity: Activity) {
        BrowserManager.openUrl(
            activity,
            "https://play.google.com/store/account/subscriptions?package=${activity.packageName}",
        )
    }
}

/** Contact with the app's support by e-mail. */
object SupportHelper {

    /** Opens a mail app with a message to the support address, the app's name in the subject. */
    fun openSupport(activity: Activity) {
        val subject = "${activity.getString(R.string.app_name)} (Android app)"
        val data = "mailto:${activity.getString(R.string.contact_email)}?subject=${Uri.encode(subject)}"
        val intent = Intent(Intent.ACTION_SENDTO).apply { this.data = Uri.parse(data) }
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
        }
    }
}
