package repository

import android.content.SharedPreferences
import com.velmerel.model.UserQuote
import store.PreferencesQuoteList

/** The favorites kept in the app's preferences, in the order they were saved. */
class PreferencesFavoritesRepo(preferences: SharedPreferences) :
    PreferencesQuoteList(preferences, "favoritescom.hrd.vocabulary") {

    // Gson leaves fields missing from older entries null; those read as their defaults.
    override fun getAll(): List<UserQuote> = super.getAll().map { it.withDefaults() }

    @Suppress("SENSELESS_COMPARISON", "USELESS_ELVIS")
    private fun UserQuote.withDefaults(): UserQuote = copy(
        quote = quote ?: "",
        placeholder = placeholder ?: emptyList(),
        id = id ?: "",
        categories = categories ?: emptyList()
    )
}
