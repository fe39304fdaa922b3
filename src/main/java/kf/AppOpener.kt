package kf

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.screen.Logger
import com.velmerel.managers.BrowserManager
import domain.SocialNetwork

/** Opens the maker's other apps and the app's social network pages. */
object AppOpener {

    /**
     * Starts the app [packageName] when it is installed, else opens its Play Store page (the
     * store app, or the store's web page when there is no store app).
     */
    fun openApp(packageName: String, activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(packageName)?.let {
            activity.startActivity(it)
            return
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            Logger.logException(e)
            BrowserManager.openUrl(activity, "https://play.google.com/store/apps/details?id=$packageName")
        }
    }

    fun openInstagram(context: Context) = openNetwork(context, SocialNetwork.Instagram)

    fun openTikTok(context: Context) = openNetwork(context, SocialNetwork.TikTok)

    fun openFacebook(context: Context) = openNetwork(context, SocialNetwork.Facebook)

    fun openPinterest(context: Context) = openNetwork(context, SocialNetwork.Pinterest)

    fun openTwitter(context: Context) = openNetwork(context, SocialNetwork.Twitter)

    /** The network's page in its app; in the browser when the app is not installed. */
    private fun openNetwork(context: Context, network: SocialNetwork) {
        try {
            context.startActivity(network.createIntent(context))
        } catch (e: ActivityNotFoundException) {
            BrowserManager.openUrl(context, context.getString(network.urlRes))
        }
    }
}
