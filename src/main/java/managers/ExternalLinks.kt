package managers

import android.app.Activity
import com.velmerel.view.quotes.QuotesHomeActivity
import helpers.IntentExtras

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.velmerel.managers.QuoteNotificationIntents
import android.net.Uri
import android.widget.Toast
import app.screen.Logger
import com.velmerel.vocabulary.R

/** Opens links outside the app. */
object ExternalLinks {

    /** Opens [url] in the app that handles it (browser, store); a toast says so when none does. */
    fun open(url: String, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.log("ExternalLinks", "No app opens $url")
            Toast.makeText(context, R.string.external_link_failed, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Goes back to the home screen already open below [activity] (the screens above it close),
     * asking it to reload its words.
     */
    fun openHome(activity: Activity) {
        val intent = Intent(activity, QuotesHomeActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra(IntentExtras.EXTRA_RELOAD_QUOTES, true)
        activity.startActivity(intent)
    }

    fun openUrl(context: Context, url: String) = open(url, context)

    /** The intent that starts the app afresh (its launcher screen); null when the package has none. */
    fun intentFor(context: Context): Intent? = QuoteNotificationIntents.getAppLaunchIntent(context)
}
