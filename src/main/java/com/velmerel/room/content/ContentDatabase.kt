/*
 * Room's handle to the shipped content database. It declares the five tables and provides the DAOs
 * and CategoryLister that read them.
 */
package com.velmerel.room.content

import androidx.room.Database
import androidx.room.RoomDatabase
import app.domain.listing.CategoryLister
import app.domain.listing.CategoryRow

/** The shipped content (content.sqlite), installed by ContentInstaller and opened read-mostly. */
@Database(
    entities = [Content::class, CategoryRow::class, CategoryContent::class, SectionRow::class, TranscriptionRow::class],
    version = ContentDatabase.VERSION,
    exportSchema = false
)
abstract class ContentDatabase : RoomDatabase() {
    abstract fun categoryDao(): CategoryDao

    abstract fun categoryLister(): CategoryLister

    abstract fun sectionDao(): SectionDao

    abstract fun transcriptionDao(): TranscriptionDao

    companion object {
        /**
         * Room compares this with the schema version stored in the opened file.
         */
        const val VERSION = 5
    }
}
