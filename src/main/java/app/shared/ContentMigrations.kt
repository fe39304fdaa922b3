package app.shared

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The content database's steps: each adds one of the lookup indexes that a new database gets when
 * it is created (ContentDatabaseProvider's ContentIndexCallback).
 */
object ContentMigrations {
    fun first(): Migration = IndexMigration(
        1, "create index if not exists index_categories_slug_language on Categories(slug, language)"
    )

    fun second(): Migration = IndexMigration(2, "create index if not exists ContentId_Idx on Content(id)")

    fun third(): Migration = IndexMigration(
        3, "create index if not exists CategoryContentContentId_Idx on CategoryContent(contentId)"
    )

    private class IndexMigration(from: Int, private val statement: String) : Migration(from, from + 1) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(statement)
        }
    }
}
