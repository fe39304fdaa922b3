package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.screen.Logger
import com.velmerel.managers.BrowserManager
import com.velmerel.vocabulary.R
import em.HelpTarget

/**
 * Opens a mail to the app's support, the app's name in the subject and, when known, the
 * subscription [sku] the user asks about in the body. Without a mail app the failure is logged.
 */
fun Navigation.openSupport(activity: Activity, sku: String?) {
    val subject = "${activity.getString(R.string.app_name)} (Android app)"
    val body = sku?.let { "Subscription: $it" }.orEmpty()
    val data = "mailto:${activity.getString(R.string.contact_email)}" +
        "?subject=${Uri.encode(subject)}&body=${Uri.encode(body)}"
    try {
        activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(data)))
    } catch (e: ActivityNotFoundException) {
        Logger.logException(e)
    }
}

/** Opens the help page [target] in the browser. */
fun Navigation.open(activity: Activity, target: HelpTarget) {
    BrowserManager.openUrl(activity, activity.getString(target.urlRes))
}
