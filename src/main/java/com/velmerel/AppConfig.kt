package com.velmerel

import com.velmerel.room.content.ContentDatabase

/** The app's current content: the installed content database the repositories read. */
object AppConfig {
    fun current(): ContentDatabase = ContentDatabaseProvider.getContentDatabase()
}
