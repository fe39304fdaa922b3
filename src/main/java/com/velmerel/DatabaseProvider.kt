package com.velmerel

import com.velmerel.database.AppDatabase
import com.velmerel.managers.AppDependencies

/** The app's own database (widgets and other app-side tables), for code outside the containers. */
object DatabaseProvider {
    /** The one AppDatabase of the process, which AppDependencies opens on first use. */
    fun appDatabase(): AppDatabase = AppDependencies.getDatabase()
}
