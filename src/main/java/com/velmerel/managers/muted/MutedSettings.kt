package com.velmerel.managers.muted

import app.screen.WordListParser
import com.google.gson.JsonParser
import com.velmerel.Quotes
import storage.PreferencesProvider

/**
 * The user's mutes as the app's preferences keep them: the ids of muted quotes (which a sync keeps
 * across a replace of the local data), next to the muted words and quotes MutedManager stores in
 * the same preferences file.
 */
object MutedSettings {

    private const val KEY_MUTED_IDS = "pref_muted_idscom.hrd.vocabulary_"
    private const val KEY_MUTED_WORDS = "pref_muted_wordscom.hrd.vocabulary_"
    private const val KEY_MUTED_QUOTES = "pref_muted_quotescom.hrd.vocabulary_"

    private fun preferences() = PreferencesProvider.get(Quotes.getContext())

    /** The ids of the muted quotes, as stored now. */
    @Synchronized
    fun mutedItems(): Set<String> =
        preferences().getStringSet(KEY_MUTED_IDS, null)?.toSet().orEmpty()

    /** Stores [ids] as the muted quotes' ids, in place of the ones stored before. */
    @Synchronized
    fun replaceAll(ids: Set<String>) {
        preferences().edit().putStringSet(KEY_MUTED_IDS, HashSet(ids)).apply()
    }

    /** Runs [block] while no other read or write of the mutes runs. */
    @Synchronized
    fun update(block: MutedSettings.() -> Unit) {
        block()
    }

    /** Whether anything is muted: a quote id, a word or a quote. */
    @Synchronized
    fun hasMutes(): Boolean {
        val preferences = preferences()
        return mutedItems().isNotEmpty() ||
            WordListParser.parse(preferences.getString(KEY_MUTED_WORDS, null)).isNotEmpty() ||
            mutedQuoteCount(preferences.getString(KEY_MUTED_QUOTES, null)) > 0
    }

    /** The number of quotes in the stored JSON list of muted quotes; 0 when none is stored. */
    private fun mutedQuoteCount(json: String?): Int {
        if (json.isNullOrBlank()) return 0
        val parsed = JsonParser.parseString(json)
        return if (parsed.isJsonArray) parsed.asJsonArray.size() else 0
    }
}
