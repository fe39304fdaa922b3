package repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.model.UserQuote

/**
 * The favorites kept in the app's preferences, one JSON list of quotes (Gson) under one key, in the
 * order they were saved. A quote is matched by UserQuote equality (its text and placeholders).
 */
class PreferencesFavoritesRepo(private val preferences: SharedPreferences) {

    private val key = "favoritescom.hrd.vocabulary"
    private val gson = Gson()
    private val listType = TypeToken.getParameterized(List::class.java, UserQuote::class.java).type

    /** A quote already saved keeps its place and takes the new date. */
    fun add(userQuote: UserQuote) {
        val favorites = getAll().toMutableList()
        val index = favorites.indexOf(userQuote)
        if (index == -1) favorites.add(userQuote) else favorites[index] = userQuote
        save(favorites)
    }

    fun remove(userQuote: UserQuote) {
        val favorites = getAll()
        val kept = favorites.filterNot { it == userQuote }
        if (kept.size != favorites.size) save(kept)
    }

    fun contains(userQuote: UserQuote): Boolean = getAll().contains(userQuote)

    fun count(): Int = getAll().size

    fun getAll(): List<UserQuote> {
        val json = preferences.getString(key, null) ?: return emptyList()
        val favorites: List<UserQuote?>? = gson.fromJson(json, listType)
        // Gson leaves fields missing from older entries null; those read as their defaults.
        return favorites.orEmpty().filterNotNull().map { it.withDefaults() }
    }

    private fun save(favorites: List<UserQuote>) {
        preferences.edit { putString(key, gson.toJson(favorites, listType)) }
    }

    @Suppress("SENSELESS_COMPARISON", "USELESS_ELVIS")
    private fun UserQuote.withDefaults(): UserQuote = copy(
        quote = quote ?: "",
        placeholder = placeholder ?: emptyList(),
        id = id ?: "",
        categories = categories ?: emptyList()
    )
}
