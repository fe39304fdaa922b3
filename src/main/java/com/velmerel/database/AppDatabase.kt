package com.velmerel.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/** The app's own tables (app.db): the widgets' quotes. */
@Database(entities = [WidgetQuoteEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun widgetDao(): WidgetDao

    companion object {
        /** Opens app.db on the application context. */
        fun create(context: Context): AppDatabase =
            Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                .build()

        private const val DATABASE_NAME = "app.db"
    }
}
