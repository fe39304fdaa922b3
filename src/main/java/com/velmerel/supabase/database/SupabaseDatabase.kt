package com.velmerel.supabase.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.AppDao
import app.data.TaskDao
import app.data.UserCollectionDao
import app.data.UserMutedWordDao
import app.data.UserOwnQuoteCollectionDao
import app.data.UserOwnQuoteDao
import app.data.UserOwnQuoteFavoriteDao
import app.data.UserQuoteCollectionDao
import app.data.UserQuoteDao
import app.data.UserQuoteFavoriteDao
import app.data.converter.DateConverter
import app.data.converter.UuidConverter
import app.data.entity.AppRecord
import app.data.entity.TaskRecord
import com.velmerel.supabase.dao.PendingOperationDao
import data.UserCategoryDao
import data.UserDao
import entity.CollectionEntity
import entity.PendingOperationEntity
import entity.UserAppEntity
import entity.UserMutedWordEntity
import entity.UserOwnQuoteCollectionEntity
import entity.UserOwnQuoteEntity
import entity.UserOwnQuoteFavoriteEntity
import entity.UserQuoteCollectionEntity
import entity.UserQuoteEntity
import entity.UserQuoteFavoriteEntity
import java.util.concurrent.Callable

/**
 * The local copy of the user's synced data (supabase_database.db) and the queue of changes still
 * to be sent. Schema changes go with a migration in SupabaseMigrations.
 */
@Database(
    entities = [
        AppRecord::class,
        TaskRecord::class,
        UserAppEntity::class,
        CollectionEntity::class,
        UserQuoteEntity::class,
        UserOwnQuoteEntity::class,
        UserQuoteCollectionEntity::class,
        UserOwnQuoteCollectionEntity::class,
        UserQuoteFavoriteEntity::class,
        UserOwnQuoteFavoriteEntity::class,
        UserMutedWordEntity::class,
        PendingOperationEntity::class
    ],
    version = 1,
    exportSchema = false
)
@TypeConverters(DateConverter::class, UuidConverter::class)
abstract class SupabaseDatabase : RoomDatabase() {

    abstract fun appDao(): AppDao

    abstract fun taskDao(): TaskDao

    abstract fun userCategoryDao(): UserCategoryDao

    abstract fun userCollectionDao(): UserCollectionDao

    abstract fun userDao(): UserDao

    abstract fun userMutedWordDao(): UserMutedWordDao

    abstract fun userOwnQuoteCollectionDao(): UserOwnQuoteCollectionDao

    abstract fun userOwnQuoteDao(): UserOwnQuoteDao

    abstract fun userOwnQuoteFavoriteDao(): UserOwnQuoteFavoriteDao

    abstract fun userQuoteCollectionDao(): UserQuoteCollectionDao

    abstract fun userQuoteDao(): UserQuoteDao

    abstract fun userQuoteFavoriteDao(): UserQuoteFavoriteDao

    abstract fun pendingOperationDao(): PendingOperationDao

    /**
     * Runs the block in one transaction and returns its result; a throw rolls every write back.
     */
    fun <T> transaction(block: () -> T): T = runInTransaction(Callable { block() })

    /**
     * Runs the block in one transaction, so its writes land together or not at all.
     */
    fun execute(block: () -> Unit) = runInTransaction(Runnable { block() })
}
