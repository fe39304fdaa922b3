package app.supabase

import androidx.room.migration.Migration

/**
 * Schema migrations of supabase_database.db. The schema is still at its first version, so there
 * are none yet.
 */
object SupabaseMigrations {

    fun all(): Array<Migration> = emptyArray()
}
