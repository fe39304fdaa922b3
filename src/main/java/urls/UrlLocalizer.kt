package urls

import android.content.Context
import android.net.Uri
import com.velmerel.managers.SubscriptionPrefs

/**
 * Web addresses in the app's content language: an http(s) address gets the language as its
 * "lang" query parameter, unless it names one already or the language is English.
 */
object UrlLocalizer {
    fun localizeUrl(context: Context, url: String): String = localize(context, url)

    /** The address a link tapped in an in-app page loads: [url] localized. */
    fun route(context: Context, url: String): String = localize(context, url)

    fun localize(context: Context, url: String): String {
        val language = SubscriptionPrefs.getLanguage().substringBefore('-').lowercase()
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return url
        if (language.isEmpty() || language == "en" || uri.getQueryParameter("lang") != null) return url
        return uri.buildUpon().appendQueryParameter("lang", language).build().toString()
    }
}
