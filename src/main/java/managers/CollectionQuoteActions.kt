package managers

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.core.content.getSystemService
import com.velmerel.managers.Analytics
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.Category
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import helpers.showToast
import java.util.Locale

/** Shares plain text through the system's share sheet. */
object QuoteSharer {
    fun shareText(activity: Activity, text: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)))
    }

    /** The same as [shareText]. */
    fun share(activity: Activity, text: String) = shareText(activity, text)
}

/** The locale dates are written and read in (the one the date formats use). */
fun appLocale(): Locale = DateFormatProvider.get()

/** The entry of a stored text (see QuoteFactory.create). */
fun createQuote(lines: Int, text: String, withYear: Boolean): Quote = QuoteFactory.create(lines, text, withYear)

/** Each quote's entry, in the same order (the quote lists show entries). */
fun List<UserQuote>.toQuotes(): List<Quote> = map { QuoteFactory.create(1, it.toRenderQuoteFormat(), true) }

/** Copies [text] to the clipboard and says so. */
fun Context.copyQuote(text: String) {
    val clipboard = getSystemService<ClipboardManager>() ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.copy_text), text))
    Analytics.logEvent("Copied Quote", "Quote" to text)
    showToast(R.string.copied_to_clipboard)
}

/** Adds the quote with [text] to the favorites, or removes it when it is one already. */
fun Context.toggleFavorite(text: String) {
    val quote = UserQuote(quote = text)
    if (FavoritesManager.isFavorite(quote)) {
        FavoritesManager.removeFavorite(quote)
    } else {
        FavoritesManager.addFavorite(quote)
    }
}

/**
 * Opens the share screen for a quote given in its stored text form, from the list of [category]
 * (a collection's quotes).
 */
fun Activity.shareQuote(text: String, category: Category) {
    QuoteNotificationIntents.startShare(
        this,
        UserQuote.fromRenderQuoteFormat(text),
        "",
        "Collection",
        categoryContext = category.id,
        categoryName = category.name,
    )
}
