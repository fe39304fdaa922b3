package com.velmerel

import com.velmerel.content.sources.RemoteContentDatasource
import com.velmerel.managers.ServiceLocator
import com.velmerel.supabase.database.SupabaseDatabase

/**
 * Hands out the app-wide data objects that the Java providers reach through INSTANCE. The
 * databases themselves are opened and kept by ContentDatabaseProvider.
 */
object AppModule {
    /** The synced user-data database (the one the Supabase DAOs live in), opened on first use. */
    fun getSupabaseDatabase(): SupabaseDatabase = ContentDatabaseProvider.getSupabaseDatabase()

    /** The content server's datasource that ServiceLocator registers (built on first use). */
    fun provideRemoteDatasource(): RemoteContentDatasource =
        ServiceLocator.services[RemoteContentDatasource::class]?.value as RemoteContentDatasource
}
