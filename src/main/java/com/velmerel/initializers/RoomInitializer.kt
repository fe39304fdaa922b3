/*
 * Startup initializer that runs after AnalyticsInitializer. It sets up the content database
 * provider, the storage modes and the collection repository in that order, adds category updaters
 * to the repository and returns the database provider.
 */
package com.velmerel.initializers

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.collections.CollectionRepository
import com.velmerel.ContentDatabaseProvider
import storage.StorageModes

class RoomInitializer : Initializer<ContentDatabaseProvider> {

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(AnalyticsInitializer::class.java)
    }

    override fun create(context: Context): ContentDatabaseProvider {
        val isVocabulary = "vocabulary" in listOf("iam", "motivation", "facts", "biblewidgets", "vocabulary")
        // The context is cast to Application, so a context of another type throws
        // ClassCastException.
        ContentDatabaseProvider.initialize(context as Application, 1000746, isVocabulary)
        // The stores over the user database and their preferences.
        StorageModes.initialize(context)
        CollectionRepository.initialize(context)
        CollectionRepository.addCategoryUpdaters()
        return ContentDatabaseProvider
    }
}
