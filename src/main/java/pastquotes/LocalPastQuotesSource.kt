package pastquotes

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.UserQuote

/**
 * The quotes the user has seen, kept in the app's preferences as one JSON list (Gson), the most
 * recent first. Seeing a quote again moves it to the front with its new date.
 */
class LocalPastQuotesSource(private val preferences: SharedPreferences) {

    private val key = "pastquotescom.hrd.vocabulary"
    private val gson = Gson()
    private val listType = TypeToken.getParameterized(List::class.java, UserQuote::class.java).type

    fun add(quote: UserQuote) {
        val quotes = getAll().filterNot { it == quote }
        save(listOf(quote) + quotes)
    }

    fun getAll(): List<UserQuote> {
        val json = preferences.getString(key, null) ?: return emptyList()
        val quotes: List<UserQuote?>? = gson.fromJson(json, listType)
        return quotes.orEmpty().filterNotNull()
    }

    private fun save(quotes: List<UserQuote>) {
        preferences.edit { putString(key, gson.toJson(quotes, listType)) }
    }
}
