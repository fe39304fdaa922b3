// Stand-in for SQLCipher for Android (net.zetetic:sqlcipher-android), whose native library cannot
// load on a desktop JVM. The factory opens the database through androidx.sqlite's framework helper
// WITHOUT encryption (the password is not applied); the hook still runs when the database is
// configured, on a connection that executes on the plain database.
package net.zetetic.database.sqlcipher

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

class SupportOpenHelperFactory(
    password: ByteArray,
    private val hook: SQLiteDatabaseHook?,
    private val enableWriteAheadLogging: Boolean
) : SupportSQLiteOpenHelper.Factory {

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        val callback = hook?.let { HookedCallback(configuration.callback, it) } ?: configuration.callback
        val helper = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(callback)
                .noBackupDirectory(configuration.useNoBackupDirectory)
                .allowDataLossOnRecovery(configuration.allowDataLossOnRecovery)
                .build()
        )
        if (enableWriteAheadLogging) helper.setWriteAheadLoggingEnabled(true)
        return helper
    }

    /** Runs the hook's preKey and postKey when the database is configured, then the app's callback. */
    private class HookedCallback(
        private val delegate: SupportSQLiteOpenHelper.Callback,
        private val hook: SQLiteDatabaseHook
    ) : SupportSQLiteOpenHelper.Callback(delegate.version) {

        override fun onConfigure(db: SupportSQLiteDatabase) {
            val connection = SQLiteConnection(db)
            hook.preKey(connection)
            hook.postKey(connection)
            delegate.onConfigure(db)
        }

        override fun onCreate(db: SupportSQLiteDatabase) = delegate.onCreate(db)

        override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
            delegate.onUpgrade(db, oldVersion, newVersion)

        override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
            delegate.onDowngrade(db, oldVersion, newVersion)

        override fun onOpen(db: SupportSQLiteDatabase) = delegate.onOpen(db)

        override fun onCorruption(db: SupportSQLiteDatabase) = delegate.onCorruption(db)
    }
}

/** Called around keying the database; here, when it is configured. */
interface SQLiteDatabaseHook {
    fun preKey(connection: SQLiteConnection)
    fun postKey(connection: SQLiteConnection)
}

/** The connection a hook gets: its statements run on the (unencrypted) database being opened. */
class SQLiteConnection internal constructor(private val database: SupportSQLiteDatabase) {

    fun execute(sql: String, bindArgs: Array<Any?>?, cancellationSignal: android.os.CancellationSignal?) {
        cancellationSignal?.throwIfCanceled()
        if (bindArgs == null) database.execSQL(sql) else database.execSQL(sql, bindArgs)
    }
}
