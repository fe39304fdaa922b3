package managers

import android.content.Context
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R

/** The settings screen's links to the app's pages outside the app, each opened in the app that handles it. */
object WebLinks {

    fun openHelpCenter(context: Context) = open(context, "Help Center", R.string.help_url)

    fun openCommunity(context: Context) = open(context, "Community", R.string.community_url)

    fun openNewsletter(context: Context) = open(context, "Newsletter", R.string.newsletter_url)

    fun openWebsite(context: Context) = open(context, "Website", R.string.website_url)

    fun openSocialMedia(context: Context) = open(context, "Social Media", R.string.social_url_instagram)

    private fun open(context: Context, name: String, url: Int) {
        Analytics.logEvent("Settings - $name")
        ExternalLinks.open(context.getString(url), context)
    }
}
