/*
 * Keeps the user's muted words and muted quotes, either in a remote repository when remote sync is
 * enabled or as JSON lists in shared preferences otherwise. The preferences, the local source and
 * the remote repository are each built lazily on first use, and the remote repository wraps the
 * local source. Public edits lock on this object, copy the current list, change the copy and write
 * the whole list back through the private setters. Reads on the remote path block the calling
 * thread with runBlocking. The combined muted strings feed the content filter and word validation,
 * and changes() lets collectors react to preference edits.
 */
package com.velmerel.managers.muted

import android.content.SharedPreferences
import app.database.LocalDatabase
import app.entity.MutedItem
import app.model.misc.fillEmptyPlaceholders
import app.model.misc.passThrough
import storage.PreferencesProvider
import app.repository.MutedRepository
import app.source.LocalMutedSource
import app.screen.WordListParser
import app.screen.putJsonList
import app.uuid.AccountManager
import app.uuid.SupabaseDaoProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.UsernameHistory
import com.velmerel.model.UserQuote
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.awaitClose

object MutedManager {

    fun getMaxMutedCount(): Int = 20

    private fun createRemoteRepositoryInstance() = createRemoteRepository()
    /**
     * Callers pass this object, so this always yields the single lazily built repository.
     */
    private fun getRemoteRepo(manager: MutedManager) = manager.remoteRepository

    private val preferencesLazy = lazy {
        getSharedPrefs()
    }

    private val preferences by preferencesLazy

    private val localSourceLazy = lazy {
        getLocalSource()
    }

    private val localDataSource by localSourceLazy


    /**
     * Building the repository also forces localDataSource, so the local database is created on the
     * first remote access as well.
     */
    private val remoteRepositoryLazy = lazy {
        createRemoteRepositoryInstance()
    }

    private val remoteRepository by remoteRepositoryLazy

    private fun createRemoteRepository() = MutedRepository(
        dao = SupabaseDaoProvider.getRemoteDao(),
        local = localDataSource
    )

    /**
     * SettingsManager.context must be set before preferences is first read, since the lazy value
     * is computed only once.
     */
    private fun getSharedPrefs(): SharedPreferences {
        return PreferencesProvider.get(SettingsManager.context)
    }

    private fun getLocalSource(): LocalMutedSource {
        return LocalMutedSource(localDb = LocalDatabase(SupabaseDaoProvider.getLocalDao()))
    }

    private fun getCurrentUserKey(): String {
        return UsernameHistory.getUsernameOrLatest()
    }


    @JvmStatic
    var mutedWords: List<String>
        get() {
            // Remote path: only items whose type is "muted" count as words, and runBlocking holds
            // the caller until the repository answers.
            if (AccountManager.isRemoteSyncEnabled()) {
                return runBlocking {
                    getRemoteRepo(this@MutedManager).getMutedItems().filter {
                        it.type == "muted"
                    }.map {
                        it.word
                    }
                }
            }
            // Local path: when the key is absent, the parser receives null.
            return WordListParser.parse(preferences.getString("pref_muted_wordscom.hrd.vocabulary_", null))
        }
        /**
         * Rewrites the whole list as one JSON value; apply() updates the in-memory preferences at
         * once, so the next read already sees the new list while the disk write finishes later.
         */
        private set(value) {
            val editor = preferences.edit()
            editor.putJsonList("pref_muted_wordscom.hrd.vocabulary_", value)
            editor.apply()
        }

    @JvmStatic
    var mutedQuotes: List<UserQuote>
        get() {
            val s: String? = preferences.getString("pref_muted_quotescom.hrd.vocabulary_", null)
            // No saved quotes yet: start from an empty list.
            if (s == null) {
                return ArrayList()
            }
            // The anonymous TypeToken keeps the generic List<UserQuote> type, which Gson needs to
            // build UserQuote elements instead of plain maps.
            val typeToken = object : TypeToken<List<UserQuote>>() {}.type
            return Gson().fromJson(s, typeToken)
        }
        private set(value) {
            val editor = preferences.edit()
            editor.putJsonList("pref_muted_quotescom.hrd.vocabulary_", value)
            editor.apply()
        }

    /**
     * Unlike mutedWords, the remote path here keeps the word of every item whatever its type; the
     * local path lists quote texts first, then words.
     */
    private val allMuted: List<String>
        get() {
            if (AccountManager.isRemoteSyncEnabled()) {
                return getMutedItemsSuspendContents()
            }
            val mutedQuotes = mutedQuotes.map {
                ActivityRecordSummaryMapper.MutedContentQuote(it).quote.quote
            }
            val mutedWords = mutedWords.map {
                ActivityRecordSummaryMapper.MutedContentWord(it).word
            }
            return mutedQuotes + mutedWords
        }

    /**
     * Same order as allMuted but with wrapped entries, and local quotes first go through the
     * placeholder step keyed by the current username.
     */
    val mutedContents: List<ActivityRecordSummaryMapper>
        get() {
            if (AccountManager.isRemoteSyncEnabled()) {
                return getMutedItemsSuspend()
            }
            val mutedQuotes = mutedQuotes.passThrough().fillEmptyPlaceholders {
                getCurrentUserKey()
            }.map {
                ActivityRecordSummaryMapper.MutedContentQuote(it)
            }
            val mutedWords = mutedWords.map {
                ActivityRecordSummaryMapper.MutedContentWord(it)
            }
            return mutedQuotes + mutedWords
        }

    private fun getMutedItemsSuspendContents(): List<String> = runBlocking {
        getRemoteRepo(this@MutedManager).getMutedItems().map {
            it.word
        }
    }

    private fun getMutedItemsSuspend(): List<ActivityRecordSummaryMapper> = runBlocking {
        getRemoteRepo(this@MutedManager).getMutedItems().map {
            ActivityRecordSummaryMapper.MutedContentItem(it)
        }
    }

    private fun setMutedWordsUnsafe(value: List<String>) {
        mutedWords = value
    }

    /**
     * A null value is ignored; index must lie in 0 until the list size, or the assignment throws
     * IndexOutOfBoundsException. The change is always written to the local preferences list.
     */
    fun replaceWord(value: String?, index: Int) {
        synchronized(this) {
            value ?: return
            val words = mutedWords.toMutableList()
            words[index] = value
            setMutedWordsUnsafe(words)
        }
    }

    /**
     * Example, local mode with words ["a","b"]: editing "b" to "c" finds index 1 and stores
     * ["a","c"]; an unknown word changes nothing. Remote words and local items are removed and
     * then re-added, and an edited quote comes back as a muted word. The lock is reentrant, so the
     * nested locked calls do not deadlock.
     */
    fun updateMuted(value: String?, mutedContent: ActivityRecordSummaryMapper) {
        synchronized(this) {
            value ?: return
            if (mutedContent is ActivityRecordSummaryMapper.MutedContentWord) {
                if (!AccountManager.isRemoteSyncEnabled()) {
                    val index = mutedWords.indexOf(mutedContent.word)
                    if (index >= 0) {
                        replaceWord(value, index)
                        return
                    }
                }
                else {
                    removeMuted(mutedContent)
                    addWord(value)
                }
            }
            else if (mutedContent is ActivityRecordSummaryMapper.MutedContentItem) {
                if (AccountManager.isRemoteSyncEnabled()) {
                    deleteRemoteMuted(mutedContent.item)
                    addWord(value, MutedType.muted)
                    return
                }
                else {
                    removeMuted(mutedContent)
                    addWord(value)
                }
            }
            else if (mutedContent is ActivityRecordSummaryMapper.MutedContentQuote) {
                removeMuted(mutedContent)
                addWord(value)
            }
            else {
                // Any other subtype of the mapper is rejected here.
                throw NoWhenBranchMatchedException()
            }
        }
    }

    fun removeMuted(mutedContent: ActivityRecordSummaryMapper) {
        synchronized(this) {
            if (mutedContent is ActivityRecordSummaryMapper.MutedContentQuote) {
                removeQuote(mutedContent.quote)
            }
            else if (mutedContent is ActivityRecordSummaryMapper.MutedContentWord) {
                removeWord(mutedContent.word)
            }
            else if (mutedContent is ActivityRecordSummaryMapper.MutedContentItem) {
                // Items are deleted through the remote repository whatever the sync setting.
                deleteRemoteMuted(mutedContent.item)
            }
            else {
                throw NoWhenBranchMatchedException()
            }
        }
    }

    private fun deleteRemoteMuted(item: MutedItem) {
        remoteRepository.deleteMuted(item)
    }

    /** Mutes [word] (see [addWord]). */
    fun add(word: String) = addWord(word)

    /** Puts [word] in place of the muted word at [index] (see [replaceWord]). */
    fun update(word: String, index: Int) = replaceWord(word, index)

    /** The most characters a muted word may have. */
    fun lengthLimit(): Int = MAX_WORD_LENGTH

    /**
     * Returned by lengthLimit; addWord accepts any length, so callers check it themselves.
     */
    private const val MAX_WORD_LENGTH = 20

    /**
     * Remote path sends a one-element array and does no duplicate check here. Local example: ["a"]
     * plus "a" stays ["a"], plus "b" gives ["a","b"]; the list is written back even when
     * unchanged.
     */
    fun addWord(value: String?, mutedType: MutedType = MutedType.muted) {
        synchronized(this) {
            value ?: return
            if (AccountManager.isRemoteSyncEnabled()) {
                remoteRepository.addMuted(arrayOf(value), mutedType)
            }
            else {
                val words = mutableListOf<String>()
                words.addAll(mutedWords)
                if (words.contains(value) == false) {
                    words.add(value)
                }
                setMutedWordsUnsafe(words)
            }
        }
    }

    /**
     * Removes only the first equal entry; it takes no lock itself and relies on removeMuted
     * holding it.
     */
    private fun removeWord(value: String?) {
        value ?: return
        val valueToRemove = value
        val words = mutableListOf<String>()
        words.addAll(mutedWords)
        words.remove(valueToRemove)
        setMutedWordsUnsafe(words)
    }

    /**
     * The remote path sends only the quote text, while the local path removes duplicates by
     * UserQuote equality.
     */
    fun addQuote(value: UserQuote?, mutedType: MutedType = MutedType.muted) {
        synchronized(this) {
            value ?: return
            if (AccountManager.isRemoteSyncEnabled()) {
                remoteRepository.addMuted(arrayOf(value.quote), mutedType)
            }
            else {
                val quotes = mutableListOf<UserQuote>()
                quotes.addAll(mutedQuotes)
                if (quotes.contains(value) == false) {
                    quotes.add(value)
                }
                mutedQuotes = quotes
            }
        }
    }

    /**
     * Like removeWord, it drops the first equal quote and runs under the caller's lock.
     */
    private fun removeQuote(value: UserQuote) {
        val valueToRemove = value
        val quotes = mutableListOf<UserQuote>()
        quotes.addAll(mutedQuotes)
        quotes.remove(valueToRemove)
        mutedQuotes = quotes
    }

    /**
     * The categories of the muted topics (from the stored muted-topics snapshot); a category is
     * muted when one of them covers it.
     */
    fun getCategoryFilter(): StreakData = buildContentFilter().categories

    /**
     * The filter of muted topics and authors for the feed, or null when no topic or author is
     * muted (nothing for it to filter).
     */
    fun getQuoteFilter(): MutedContentFilter? = buildContentFilter().takeUnless { it.isEmpty }

    /**
     * A fresh filter is built on every call, so each call re-reads the stored lists (blocking on
     * the remote path) and the topic snapshot.
     */
    private fun buildContentFilter(): MutedContentFilter =
        MutedContentFilter(allMuted, MutedTopicStore.getSnapshot(SettingsManager.context))

    /**
     * Works on allMuted, so in local mode quote texts are checked too, and only entries the
     * validator accepts remain.
     */
    fun filterValidWords(): List<String> {
        return allMuted.filter {
            MutedWordValidator.isWord(it)
        }
    }

    /** The categories of the muted topics, to leave out of category lists. */
    fun getChecker(): StreakData = getCategoryFilter()

    /**
     * Emits once at once and again each time the muted words or quotes stored in the preferences
     * change, for as long as it is collected.
     */
    fun changes(): kotlinx.coroutines.flow.Flow<Unit> = kotlinx.coroutines.flow.callbackFlow {
        // The prefix matches both stored list keys; remote repository changes do not trigger it,
        // and a failed trySend is dropped.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key != null && key.startsWith("pref_muted_")) trySend(Unit)
        }
        // The first emission comes before registering, so a collector gets the current state at
        // once.
        trySend(Unit)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        // Android preferences hold listeners weakly; this suspended block keeps the listener
        // referenced until the flow is cancelled, and then unregisters it.
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
