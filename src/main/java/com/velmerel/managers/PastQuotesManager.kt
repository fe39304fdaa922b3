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
import utils.DateUtils
import java.util.Date

object PastQuotesManager {
	/**
	 * init must run before any source is touched, or reading this throws IllegalStateException.
	 */
	private var context: Context by Delegates.notNull()

	private val localSource by lazy {
		LocalPastQuotesSource(getPreferences())
	}
	/**
	 * The user id is read on every use, so a change of account is followed.
	 */
	private val remoteSource get() =
		RemotePastQuotesSource(
			Dependencies.authManager.getCurrentUserId()
		)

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

	/**
	 * The past words, oldest first (the store keeps the newest first), each as "<text> %% <date>" (the date in the
	 * UserQuote.DATE_PATTERN pattern; the text alone when the word has no date), with each
	 * placeholder written as "*[value]*".
	 */
	fun list(): List<String> = getPastQuotes().reversed().sortedBy { it.date }.map { quote ->
		val text = quote.placeholder.fold(quote.quote) { acc, item -> acc.replace(item.key, "*[${item.value}]*") }
		if (quote.date <= 0L) {
			text
		} else {
			"$text ${UserQuote.DATE_SEPARATOR} ${DateUtils.format(Date(quote.date), UserQuote.DATE_PATTERN)}"
		}
	}

	fun init(context: Context) {
		this.context = context
	}
}
