package managers

import android.app.Activity
import com.velmerel.Quotes
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.model.UserQuote

/*
 * What the history list does with one of its words, given by its stored text.
 */

/** Copies this text to the clipboard and says so. */
fun String.copy() = Quotes.getContext().copyQuote(this)

/** Stores the quote of this text as a favorite, dated now. */
fun String.markAsFavorite() = QuoteFactory.addFavorite(this)

/** Opens the share screen, which shares the word as an image, for the quote of the stored text [text]. */
fun Activity.shareImage(text: String, source: String) {
    QuoteNotificationIntents.startShare(this, UserQuote.fromRenderQuoteFormat(text), "", source)
}

/** Whether the user has premium (the stored state). */
val isPremium: Boolean
    get() = SubscriptionPrefs.isPremium()
