/*
 * Stores the user's own quotes in SharedPreferences as one JSON list of strings under a single
 * key, and rebuilds UserQuote objects from that list. Each stored entry is either plain text or a
 * formatted date and the text joined by " %% ". A name marked as *[...]* inside the text becomes a
 * *name* placeholder with the bare name as its value. addQuote re-reads the whole list and
 * rewrites it, so every write depends on loadQuotes parsing the current contents.
 */
package app.quotes2

import android.content.SharedPreferences
import androidx.core.content.edit
import placeholders.containsPlaceholder as hasNamePlaceholder
import app.utils.fromJson
import utils.parseDate
import utils.putStringList
import com.velmerel.managers.LanguageManager
import com.velmerel.model.Placeholder
import com.velmerel.model.UserQuote

internal class UserQuotePrefs(private val preferences: SharedPreferences) {

    private val key = "pref_quotescom.hrd.vocabulary_"

    fun addQuote(userQuote: UserQuote) {
        val quotes = loadQuotes().toMutableList()
        // Duplicates are found with UserQuote equality; a quote already in the list leaves storage
        // unchanged.
        val index = quotes.indexOf(userQuote)
        if (index != -1) return
        preferences.edit {
            // The stored entries are written back in the form loadQuotes parses; the new quote's
            // text is appended without a date part.
            putStringList(key, quotes.map { it.toRenderQuoteFormat() }.plus(userQuote.quote))
        }
    }

    fun loadQuotes(): MutableList<UserQuote> {
        val items = fromJson<List<String>>(preferences.getString(key, null))
        return items.map { item ->
            val regex = "(\\*\\[|]\\*)".toRegex()
            val nameRegex = "\\*\\[(.*?)]\\*".toRegex()
            // "date %% text" gives two parts, where the first is parsed as a date and the last is
            // the text; an entry with no separator is all text and has a null date.
            val itemParts = item.split(" %% ")
            val date =
                if (itemParts.count() > 1) item
                    .split(" %% ")
                    .first()
                    .parseDate(LanguageManager.getLocale(), "EEE, d MMMM yyyy")
                else null
            val quote = itemParts.last()
            val hasName = nameRegex.containsMatchIn(quote)
            if (hasName) {
                // For "Hi *[Ann]* there" the match is "*[Ann]*": the text becomes "Hi *name*
                // there" and the placeholder value is "Ann" once both markers are stripped.
                val name = nameRegex.find(quote)?.value.orEmpty()
                // A missing or unparsed date is stored as 0L on the quote.
                UserQuote(
                    quote.replace(name, "*name*"),
                    listOf(Placeholder("*name*", name.replace(regex, ""))),
                    date = date?.time ?: 0L
                )
            } else if (quote.hasNamePlaceholder()) {
                UserQuote(
                    quote,
                    if ("".isNotEmpty()) listOf(Placeholder("*name*", "")) else emptyList(),
                    date = date?.time ?: 0L
                )
            } else {
                UserQuote(quote, date = date?.time ?: 0L)
            }
        }.toMutableList()
    }

    fun clear() {
        preferences.edit { remove(key) }
    }

}
