package com.velmerel.backup

import app.collections.CollectionRepository
import app.core.ContextUtils
import app.uuid.AccountManager
import com.google.gson.Gson
import com.velmerel.Quotes
import com.velmerel.managers.Analytics
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import remote.SyncBackendTable

/**
 * The account's backup, which the account screen's Backup and Restore and the weekly
 * BackupSyncWorker use: a backup is the favorites, own words and collections that this device
 * holds, stored as one row of the account backend's backups (user_backup, through the session
 * that AccountManager keeps); a restore adds back those of the newest backup that the device
 * lacks. The switch is the account screen's auto-backup setting (the same key the account screen
 * writes), the date is the last backup that went through.
 */
object AutoBackupManager {

    sealed class AutoBackupResult {
        data object Success : AutoBackupResult()
        data class Failure(val reason: String) : AutoBackupResult()
    }

    /** What a backup holds. */
    private data class Backup(
        val favorites: List<UserQuote> = emptyList(),
        val ownQuotes: List<UserQuote> = emptyList(),
        val collections: List<Collection> = emptyList(),
    )

    /** A stored backup: its contents as JSON and when it was made (epoch milliseconds). */
    private data class BackupRow(val id: Long = 0L, val data: String = "", val createdAt: Long = 0L)

    private object RemoteBackups : SyncBackendTable("user_backup") {
        fun save(row: BackupRow): BackupRow = insert(row, BackupRow::class.java)

        fun newest(): BackupRow? = select(BackupRow::class.java).maxByOrNull { it.createdAt }
    }

    private const val KEY_AUTO_BACKUP = "account_auto_backup_enabled"
    private const val KEY_LAST_BACKUP = "account_last_backup_date"
    const val SERVICE_UNAVAILABLE = "The account service did not answer"
    private const val NO_BACKUP = "There is no backup of this account yet"

    private val gson = Gson()

    private fun preferences() = ContextUtils.getPreferences(Quotes.getContext())

    fun isAutoBackupEnabled(): Boolean = preferences().getBoolean(KEY_AUTO_BACKUP, false)

    /** The date of the last backup that went through, null when there was none. */
    fun lastBackupDate(): Date? =
        preferences().getLong(KEY_LAST_BACKUP, 0L).takeIf { it > 0L }?.let { Date(it) }

    /** Stores a backup of this device's lists; on success its time becomes the last backup date. */
    suspend fun performBackup(): AutoBackupResult = withContext(Dispatchers.IO) {
        if (!AccountManager.isLoggedIn()) return@withContext AutoBackupResult.Failure("Not signed in")
        attempt("Auto Backup - Failed") {
            val backup = Backup(FavoritesManager.getFavorites(), OwnQuotesManager.getAll(), CollectionRepository.getCollections())
            val now = System.currentTimeMillis()
            RemoteBackups.save(BackupRow(data = gson.toJson(backup), createdAt = now))
            preferences().edit().putLong(KEY_LAST_BACKUP, now).apply()
        }
    }

    /** Adds back the favorites, own words and collections (by name) of the newest backup that this device lacks. */
    suspend fun restoreBackup(): AutoBackupResult = withContext(Dispatchers.IO) {
        if (!AccountManager.isLoggedIn()) return@withContext AutoBackupResult.Failure("Not signed in")
        attempt("Restore Backup - Failed") {
            val row = RemoteBackups.newest() ?: throw NoSuchElementException(NO_BACKUP)
            val backup = gson.fromJson(row.data, Backup::class.java)
            backup.favorites.filterNot(FavoritesManager::isFavorite).forEach(FavoritesManager::addFavorite)
            backup.ownQuotes.filterNot(OwnQuotesManager::contains).forEach(OwnQuotesManager::add)
            backup.collections.filter { CollectionRepository.getCollectionByName(it.name) == null }
                .forEach(CollectionRepository::addCollection)
        }
    }

    private inline fun attempt(failureEvent: String, block: () -> Unit): AutoBackupResult =
        try {
            block()
            AutoBackupResult.Success
        } catch (error: Exception) {
            val reason = error.message ?: SERVICE_UNAVAILABLE
            Analytics.logErrorEvent(name = failureEvent, params = mapOf("Message" to reason))
            AutoBackupResult.Failure(reason)
        }
}
