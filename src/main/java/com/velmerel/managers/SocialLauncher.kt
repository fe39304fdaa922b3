/*
 * Opens other apps from the UI: an advertised app by package name, or a social network page. Each
 * path first tries to launch an app directly. If that fails, it falls back to viewing a URL
 * through an ACTION_VIEW intent. The ad path also records an analytics event before it launches
 * anything.
 */
package com.velmerel.managers

import com.velmerel.managers.Analytics as AnalyticsManager
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import domain.SocialNetwork

object SocialLauncher {

    fun openAppFromAd(packageName: String, activity: Activity) {
        AnalyticsManager.trackEventWithPair(
            "Custom App Ad Touched",
            "App" to packageName,
        )
        // A null launch intent means the package has no launchable activity here, so the store
        // listing is opened instead.
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null) {
            ContextCompat.startActivity(activity, launchIntent, null)
        } else {
            try {
                ContextCompat.startActivity(
                    activity,
                    Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")),
                    null
                )
            } catch (e: ActivityNotFoundException) {
                // Reached when no installed app handles the market scheme, so the web store page
                // is opened instead.
                ContextCompat.startActivity(
                    activity,
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")),
                    null
                )
            }
        }
    }

    fun openSocialNetwork(
        context: Context,
        socialNetwork: SocialNetwork
    ) {
        when (socialNetwork) {
            // Facebook always goes straight to its URL, while every other network first tries its
            // own intent.
            SocialNetwork.Facebook -> {
                openUrl(context, context.getString(socialNetwork.urlRes))
            }
            else -> {
                val intent = socialNetwork.createIntent(context)
                try {
                    ContextCompat.startActivity(context, intent, null)
                } catch (e: Exception) {
                    openUrl(context, context.getString(socialNetwork.urlRes))
                }
            }
        }
    }

    private fun openUrl(context: Context, url: String) {
        ContextCompat.startActivity(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), null)
    }

}
