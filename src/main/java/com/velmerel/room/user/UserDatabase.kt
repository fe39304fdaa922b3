package com.velmerel.room.user

import androidx.room.Database
import androidx.room.RoomDatabase
import app.database.CollectionsDao
import app.database.FavoriteQuoteEntity
import app.database.FavoritesDao
import app.database.MistakesDao
import app.database.OwnQuoteEntity
import app.database.OwnQuotesDao
import app.database.QuoteActionEntity
import app.database.QuoteDao
import app.database.QuoteEntity
import app.database.SavedCollectionEntity
import app.database.SavedCollectionQuoteEntity
import app.database.SessionRecord

/**
 * The user's own data (user_content.db): read history and quote actions, favorites, own quotes,
 * collections, game sessions, downloaded content and theme covers. Older files reach version 11
 * through UserDatabaseMigrations.
 */
@Database(
    entities = [
        QuoteEntity::class,
        QuoteActionEntity::class,
        FavoriteQuoteEntity::class,
        OwnQuoteEntity::class,
        SavedCollectionEntity::class,
        SavedCollectionQuoteEntity::class,
        SessionRecord::class,
        RemoteContentIndexEntity::class,
        RemoteContentEntity::class,
        ContentMetadataEntity::class,
        ThemeCoverEntity::class,
        JourneyRoundEntity::class
    ],
    version = 11,
    exportSchema = false
)
abstract class UserDatabase : RoomDatabase() {

    abstract fun getUserQuoteDao(): QuoteDao

    abstract fun favoritesDao(): FavoritesDao

    abstract fun ownQuotesDao(): OwnQuotesDao

    // The own quotes again, as OwnQuotesManager's database store reads them.
    val userQuoteStore: OwnQuotesDao
        get() = ownQuotesDao()

    abstract fun collectionsDao(): CollectionsDao

    // The same collections, under the name CollectionRepository2 uses.
    fun collectionDao(): CollectionsDao = collectionsDao()

    abstract fun mistakesDao(): MistakesDao
}
