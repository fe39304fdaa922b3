package kf

import android.app.Activity
import android.content.Context
import com.velmerel.managers.SocialLauncher
import domain.SocialNetwork

/** Opens the maker's other apps and the app's social network pages, through SocialLauncher. */
object AppOpener {

    /**
     * Starts the app [packageName] when it is installed, else opens its Play Store page (the
     * store app, or the store's web page when there is no store app); the tap is logged as a
     * custom app ad tap.
     */
    fun openApp(packageName: String, activity: Activity) = SocialLauncher.openAppFromAd(packageName, activity)

    fun openInstagram(context: Context) = SocialLauncher.openSocialNetwork(context, SocialNetwork.Instagram)

    fun openTikTok(context: Context) = SocialLauncher.openSocialNetwork(context, SocialNetwork.TikTok)

    fun openFacebook(context: Context) = SocialLauncher.openSocialNetwork(context, SocialNetwork.Facebook)

    fun openPinterest(context: Context) = SocialLauncher.openSocialNetwork(context, SocialNetwork.Pinterest)

    fun openTwitter(context: Context) = SocialLauncher.openSocialNetwork(context, SocialNetwork.Twitter)
}
