package store

import android.content.SharedPreferences

/** The user's own quotes kept in the app's preferences (storage mode 0), oldest first. */
class LocalQuoteStore(preferences: SharedPreferences) :
    PreferencesQuoteList(preferences, "own_quotescom.hrd.vocabulary")
