package store

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.UserQuote

/**
 * A list of quotes kept in the app's preferences: one JSON list of quotes (Gson) under [key], in the
 * order they were added. A quote is matched by UserQuote equality (its text and placeholders).
 */
open class PreferencesQuoteList(private val preferences: SharedPreferences, private val key: String) {

    private val gson = Gson()
    private val listType = TypeToken.getParameterized(List::class.java, UserQuote::class.java).type

    /** A quote already kept keeps its place and takes the new date. */
    fun add(userQuote: UserQuote) {
        val quotes = getAll().toMutableList()
        val index = quotes.indexOf(userQuote)
        if (index == -1) quotes.add(userQuote) else quotes[index] = userQuote
        save(quotes)
    }

    fun remove(userQuote: UserQuote) {
        val quotes = getAll()
        val kept = quotes.filterNot { it == userQuote }
        if (kept.size != quotes.size) save(kept)
    }

    fun contains(userQuote: UserQuote): Boolean = getAll().contains(userQuote)

    fun count(): Int = getAll().size

    open fun getAll(): List<UserQuote> {
        val json = preferences.getString(key, null) ?: return emptyList()
        val quotes: List<UserQuote?>? = gson.fromJson(json, listType)
        return quotes.orEmpty().filterNotNull()
    }

    private fun save(quotes: List<UserQuote>) {
        preferences.edit { putString(key, gson.toJson(quotes, listType)) }
    }
}
