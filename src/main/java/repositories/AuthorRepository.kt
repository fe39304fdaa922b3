package repositories

import android.net.Uri
import com.velmerel.model.UserQuote

/**
 * Where to read about a quote's author: the encyclopedia page of the author the quote names, or a
 * search for the quote's text when it names none.
 */
class AuthorRepository {

    /** The page's URL and whether the quote names an author. */
    fun getAuthorInfo(quote: UserQuote): Pair<String, Boolean> {
        val author = quote.source?.trim()?.takeIf { it.isNotEmpty() }
        val query = author ?: quote.quote
        return SEARCH_URL + Uri.encode(query) to (author != null)
    }

    /** The author page to open from the share flow's "about"; see [getAuthorInfo]. */
    fun loadAboutUrl(quote: UserQuote): Pair<String, Boolean> = getAuthorInfo(quote)

    private companion object {
        const val SEARCH_URL = "https://en.wikipedia.org/wiki/Special:Search?search="
    }
}
