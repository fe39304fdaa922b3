/*
 * Supplies the Room Migration steps that upgrade the user database from schema version 1 to 11,
 * one object per adjacent version pair. Each getter builds a fresh anonymous Migration whose
 * migrate() logs the step and then issues its SQL through execSQL in a fixed order. Some steps
 * take their SQL from MigrationStatements helpers, while others inline it. Room chains the steps
 * registered with it to walk a database from its stored version up to the target.
 */
package app.database

import androidx.sqlite.db.SupportSQLiteDatabase
import app.screen.Logger
import androidx.room.migration.Migration

object UserDatabaseMigrations {
    /**
     * Each object covers one version step (from, to), and its migrate() runs that step's SQL in order.
     */
    fun getMigration1To2(): Migration = object : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 1 to 2")
            db.execSQL(MigrationStatements.statement1To2())
        }
    }

    fun getMigration2To3(): Migration = object : Migration(2, 3) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 2 to 3")
            db.execSQL(MigrationStatements.dropTable("sync_events"))
        }
    }

    fun getMigration3To4(): Migration = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 3 to 4")
            db.execSQL(MigrationStatements.statement3To4First())
            db.execSQL(MigrationStatements.statement3To4Second())
        }
    }

    fun getMigration4To5(): Migration = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 4 to 5")
            db.execSQL(MigrationStatements.statement4To5First())
            db.execSQL(MigrationStatements.statement4To5Second())
        }
    }

    fun getMigration5To6(): Migration = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 5 to 6")
            db.execSQL(MigrationStatements.statement5To6First())
            // Both old recommendation tables feed copyRecommended, each paired with its own
            // literal, FAVORITES or ONBOARDING, so rows from the two sources are copied with
            // different tag values.
            db.execSQL(MigrationStatements.copyRecommended("recommended_favorites", "FAVORITES"))
            db.execSQL(MigrationStatements.copyRecommended("recommended_onboarding", "ONBOARDING"))
            // The drops come only after both copies; running them first would discard the
            // recommendation rows before they could be copied.
            db.execSQL(MigrationStatements.dropTable("recommended_favorites"))
            db.execSQL(MigrationStatements.dropTable("recommended_onboarding"))
        }
    }

    fun getMigration6To7(): Migration = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 6 to 7")
            // The hash column is the key that remote_content.contentIndex refers to through its
            // foreign key.
            db.execSQL("CREATE TABLE remote_content_index (\n    hash TEXT PRIMARY KEY NOT NULL,\n    componentId TEXT NOT NULL,\n    categories TEXT NOT NULL,\n    createdAt INTEGER NOT NULL,\n    updatedAt INTEGER NOT NULL\n);")
            // The composite key lets one quoteId appear under several index hashes, but only once
            // per hash. ON DELETE CASCADE removes a hash's content rows when its index row is
            // deleted, provided SQLite foreign key enforcement is switched on.
            db.execSQL("CREATE TABLE remote_content (\n    quoteId TEXT NOT NULL,\n    origin TEXT NOT NULL,\n    source TEXT NOT NULL,\n    contentIndex TEXT NOT NULL,\n    createdAt INTEGER NOT NULL,\n    PRIMARY KEY (quoteId, contentIndex),\n    FOREIGN KEY (contentIndex) REFERENCES remote_content_index(hash) ON DELETE CASCADE\n);")
            // The primary key leads with quoteId, so it cannot serve lookups by contentIndex
            // alone; this index covers those lookups and the cascade's search for child rows.
            db.execSQL("CREATE INDEX contentIndex_idx ON remote_content(contentIndex)")
            // The value column is nullable with an explicit NULL default, so a row can be inserted
            // with only its quoteId.
            db.execSQL("CREATE TABLE content_metadata (\n    quoteId TEXT PRIMARY KEY NOT NULL,\n    value TEXT DEFAULT NULL\n);")
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given. Each
            // existing quote_actions row therefore gets 0 in all three new timestamp columns.
            db.execSQL("ALTER TABLE quote_actions ADD COLUMN readUpdatedAt INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE quote_actions ADD COLUMN shareUpdatedAt INTEGER NOT NULL DEFAULT 0")
            db.execSQL("ALTER TABLE quote_actions ADD COLUMN dislikeUpdatedAt INTEGER NOT NULL DEFAULT 0")
        }
    }

    fun getMigration7To8(): Migration = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 7 to 8")
            // IF NOT EXISTS lets this step run without error when a theme_covers table is already
            // present.
            db.execSQL("CREATE TABLE IF NOT EXISTS `theme_covers` (\n    `id` TEXT NOT NULL, \n    `name` TEXT NOT NULL,\n    `type` TEXT NOT NULL, \n    `value` TEXT NOT NULL, \n    `averageColor` TEXT NOT NULL, \n    PRIMARY KEY(`id`)\n)")
        }
    }

    fun getMigration8To9(): Migration = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 8 to 9")
            // IF EXISTS turns this into a no-op when sync_events is already absent, as it is after
            // the 2→3 step drops it.
            db.execSQL("DROP TABLE IF EXISTS sync_events")
        }
    }

    fun getMigration9To10(): Migration = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 9 to 10")
            // Every game_sessions column is NOT NULL, so inserts must supply all six values,
            // including the answersJson text.
            db.execSQL("CREATE TABLE IF NOT EXISTS `game_sessions` (\n    `id` TEXT NOT NULL,\n    `gameType` TEXT NOT NULL,\n    `score` INTEGER NOT NULL,\n    `practiceDate` INTEGER NOT NULL,\n    `practiceType` TEXT NOT NULL,\n    `answersJson` TEXT NOT NULL,\n    PRIMARY KEY(`id`)\n)")
        }
    }

    fun getMigration10To11(): Migration = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            Logger.log("UserDatabase", "Performing migration from 10 to 11")
            // Of the journey_round columns, only mechanic, questions_json and answers_json are
            // nullable; all the others must be supplied on insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS `journey_round` (\n    `id` TEXT NOT NULL,\n    `chapter_id` TEXT NOT NULL,\n    `chapter_index` INTEGER NOT NULL,\n    `game_index` INTEGER NOT NULL,\n    `game_kind` TEXT NOT NULL,\n    `mechanic` TEXT,\n    `score` INTEGER NOT NULL,\n    `outcome` TEXT NOT NULL,\n    `questions_json` TEXT,\n    `answers_json` TEXT,\n    `config_version` INTEGER NOT NULL,\n    `created_at` INTEGER NOT NULL,\n    PRIMARY KEY(`id`)\n)")
        }
    }
}
