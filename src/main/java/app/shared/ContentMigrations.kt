package app.shared

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The content database's steps: the first three each add one of the lookup indexes that a new
 * database gets when it is created (ContentDatabaseProvider's ContentIndexCallback); the fourth adds
 * the Transcriptions table (empty when the installed content has none) with its word index.
 */
object ContentMigrations {
    fun first(): Migration = IndexMigration(
        1, "create index if not exists index_categories_slug_language on Categories(slug, language)"
    )

    fun second(): Migration = IndexMigration(2, "create index if not exists ContentId_Idx on Content(id)")

    fun third(): Migration = IndexMigration(
        3, "create index if not exists CategoryContentContentId_Idx on CategoryContent(contentId)"
    )

    fun fourth(): Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `Transcriptions` (`contentId` TEXT NOT NULL, `word` TEXT NOT NULL, " +
                    "`language` TEXT NOT NULL, `ipa` TEXT, `respelling` TEXT, PRIMARY KEY(`contentId`))"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS `TranscriptionsWord_Idx` ON `Transcriptions` (`word`, `language`)")
        }
    }

    private class IndexMigration(from: Int, private val statement: String) : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(statement)
        }
    }
}
