package managers

import android.app.Activity
import app.model.WordDetails
import com.velmerel.Quotes
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.QuoteManager
import com.velmerel.model.Quote
import com.velmerel.model.UserQuote

/** Reads the vocabulary entries out of quotes' stored texts and adds and removes favorites. */
object QuoteFactory {

    /**
     * The entry of a stored text: its fields are separated by "@" (word, text, example); the word
     * may carry a "SHOW AD #...#" mark and a leading date part before " %% ". [lines] (the lines
     * the page showed before) and [withYear] don't change the fields.
     */
    @Suppress("UNUSED_PARAMETER")
    fun create(lines: Int, text: String, withYear: Boolean): Quote {
        val fields = text.split("@")
        var word = fields.getOrElse(0) { "" }
        if (word.contains(AD_MARK)) {
            // "SHOW AD #x#y" keeps the text between the first and second "#".
            word = word.split("#").getOrElse(1) { "" }
        }
        var date = ""
        if (word.contains(" $DATE_SEPARATOR ")) {
            date = word.substringBefore(" $DATE_SEPARATOR ")
            word = word.substringAfter(" $DATE_SEPARATOR ")
        }
        return Quote().apply {
            this.word = word.trim()
            this.text = fields.getOrElse(1) { "" }.trim()
            this.example = fields.getOrElse(2) { "" }.trim()
            this.date = date
        }
    }

    /**
     * The word information (synonyms, examples, antonyms, origin) that the content holds for the
     * word of a stored text, as the feed page's info button shows it; null when it holds none, so
     * there is nothing more to show.
     */
    fun findInfo(quote: String): WordDetails? =
        QuoteManager.findDetails(UserQuote.fromRenderQuoteFormat(quote.substringBefore(INFO_SEPARATOR)))

    /** Stores the quote (given by its text) as a favorite, dated now. */
    fun addFavorite(quote: String) {
        FavoritesManager.addFavorite(UserQuote.fromRenderQuoteFormat(quote))
    }

    /** Removes every favorite with the quote's text. */
    fun removeFavorite(quote: String) {
        val text = UserQuote.fromRenderQuoteFormat(quote).quote
        FavoritesManager.getFavorites()
            .filter { it.quote == text }
            .forEach { FavoritesManager.removeFavorite(it) }
    }

    /**
     * An own quote of its stored text ("<date> %% <quote> @ -<author>"): the quote, and the part
     * after " @ " as its author ("-<author>"; null when it has none).
     */
    @Suppress("UNUSED_PARAMETER")
    fun createQuote(lines: Int, text: String, withYear: Boolean): QuoteText {
        val body = text.substringAfter(" $DATE_SEPARATOR ")
        val author = if (body.contains(" @ ")) body.substringAfter(" @ ").trim() else null
        return QuoteText(body.substringBefore(" @ ").trim(), author)
    }

    /** The list rows of [quotes], in the same order (see [create]). */
    fun toListItems(quotes: List<UserQuote>): List<Quote> = quotes.toQuotes()

    /** The same as [toListItems]. */
    fun toLegacyQuotes(quotes: List<UserQuote>): List<Quote> = quotes.toQuotes()

    /** Opens the share screen for the quote of the stored text [text], shared from the screen [source]. */
    fun shareQuote(activity: Activity, text: String, source: String) {
        QuoteNotificationIntents.startShare(activity, UserQuote.fromRenderQuoteFormat(text), "", source)
    }

    /** The same as [shareQuote]. */
    fun openShare(activity: Activity, text: String, source: String) = shareQuote(activity, text, source)

    /** Copies the quote's text to the clipboard and says so. */
    fun copyQuote(text: String) = Quotes.getContext().copyQuote(text)

    private const val AD_MARK = "SHOW AD #"
    private const val DATE_SEPARATOR = UserQuote.DATE_SEPARATOR
    private const val INFO_SEPARATOR = " @@ "
}

/** An own quote as its editor shows it: the quote and its author ("-<author>", null when none). */
data class QuoteText(val text: String, val author: String?)
