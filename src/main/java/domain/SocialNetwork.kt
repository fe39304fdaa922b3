package domain

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.velmerel.vocabulary.R

/**
 * The social networks the app links to: [urlRes] is the network's web address (also under the name
 * [nameRes], which the sharer opens) and [packageName] its Android app.
 */
enum class SocialNetwork(@StringRes val urlRes: Int, val packageName: String) {
    Instagram(R.string.social_url_instagram, "com.instagram.android"),
    TikTok(R.string.social_url_tiktok, "com.zhiliaoapp.musically"),
    Facebook(R.string.social_url_facebook, "com.facebook.katana"),
    Pinterest(R.string.social_url_pinterest, "com.pinterest"),
    Twitter(R.string.social_url_twitter, "com.twitter.android");

    @get:StringRes
    val nameRes: Int
        get() = urlRes

    /** Opens the network's address in its app; starting it fails when the app isn't installed. */
    fun createIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, context.getString(urlRes).toUri())
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Shares the network's address as text through its app. */
    fun getShareIntent(context: Context): Intent =
        Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, context.getString(urlRes))
            .setPackage(packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
