/*
 * Opens other apps from an activity or context. It either launches an installed package or opens
 * its store page, or it shares to a social network through that network's share intent and falls
 * back to a URL.
 */
package com.velmerel.managers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import domain.SocialNetwork

object SocialSharer {
    fun launchOrInstallApp(packageName: String, activity: Activity) {
        Analytics.logEvent("Custom App Ad Touched", "App" to packageName)

        // This is null when the package has no launch entry; otherwise the app is started and
        // nothing else runs.
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageName)
        launchIntent?.let {
            ContextCompat.startActivity(activity, it, null)
            return
        }

        try {
            ContextCompat.startActivity(
                activity,
                Intent(
                    Intent.ACTION_VIEW,
                    "market://details?id=$packageName".toUri()
                ),
                null
            )
        } catch (e: ActivityNotFoundException) {
            // Reached only when nothing handles the market: scheme, so the web store page opens
            // instead.
            ContextCompat.startActivity(
                activity,
                Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=$packageName".toUri()
                ),
                null
            )
        }
    }

    fun shareToSocialNetwork(context: Context, socialNetwork: SocialNetwork) {
        when (socialNetwork) {
            SocialNetwork.Facebook -> {
                // Facebook skips the share intent and opens the network's nameRes string as a URL.
                openUrl(context, context.getString(socialNetwork.nameRes))
            }

            else -> {
                val intent = socialNetwork.getShareIntent(context)
                try {
                    ContextCompat.startActivity(context, intent, null)
                } catch (e: Exception) {
                    // Any exception from the share intent, not just a missing handler, falls back
                    // to the URL.
                    openUrl(context, context.getString(socialNetwork.nameRes))
                }
            }
        }
    }

    /**
     * Errors here are not caught and reach the caller.
     */
    private fun openUrl(context: Context, url: String) {
        ContextCompat.startActivity(
            context,
            Intent(Intent.ACTION_VIEW, url.toUri()),
            null
        )
    }
}
