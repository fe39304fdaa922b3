package com.velmerel.managers

import android.content.Context
import android.content.SharedPreferences
import app.screen.Logger
import app.screen.Settings
import com.velmerel.Dependencies
import com.velmerel.model.UserQuote
import app.uuid.SupabaseDaoProvider
import storage.FavoriteSource
import favorites.FavoriteSourceRegistry
import pastquotes.LocalPastQuotesSource
import pastquotes.RemotePastQuotesSource
import pastquotes.SyncPastQuotesSource
import app.model.misc.passThrough
import kotlin.properties.Delegates

object PastQuotesManager {
	/**
	 * init must run before any source is touched, or reading this throws IllegalStateException.
	 */
	private var context: Context by Delegates.notNull()

	private val localSource by lazy {
		LocalPastQuotesSource(getPreferences())
	}
	/**
	 * The user id is read once, on first use.
	 */
	private val remoteSource by lazy {
		RemotePastQuotesSource(
			Dependencies.authManager.getCurrentUserId()
		)
	}

	private val syncSource by lazy {
		SyncPastQuotesSource(SupabaseDaoProvider.getUserQuoteDao())
	}

	private fun getPreferences(): SharedPreferences = Settings.getPrefs(context)

	private fun getPastFilterType() = FavoriteSourceRegistry.toIndex(FavoriteSource.Past)

	fun addPastQuote(quote: UserQuote) {
		Logger.d("PastQuotesManager", "addPastQuote: $quote")
		val quoteWithDate = quote.withNewDate()
		// Index 0 keeps past quotes locally; any other index stores them remotely.
		if (getPastFilterType() == 0) {
			localSource.add(quoteWithDate)
		} else {
			remoteSource.add(quoteWithDate)
		}
	}

	fun getPastQuotes(): List<UserQuote> {
		return if (getPastFilterType() == 0) {
			localSource.getAll()
		} else {
			remoteSource.getAll().toList()
		}.passThrough()
	}

	fun init(context: Context) {
		this.context = context
	}
}
