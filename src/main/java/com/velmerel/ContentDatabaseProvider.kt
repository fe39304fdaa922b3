/*
 * Lazily opens and caches three Room databases behind one shared lock. Before the content database
 * is first used, it installs a prebuilt content.sqlite whenever the stored version is older than
 * the app's version code. initialize must run first: it stores the application, preferences,
 * version code and encryption flag, then starts a background thread that runs the install under
 * dbLock, so a concurrent first open waits for it. Each install outcome reaches the listener as a
 * ContentInstallReport, or is parked until setListener is called. With encryption on, the content
 * database is opened through SQLCipher using a key from DatabaseKey and a CipherHook.
 */
package com.velmerel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.sqlite.db.SupportSQLiteDatabase
import app.database.UserDatabaseMigrations
import app.install.ContentInstaller
import app.screen.Logger
import app.screen.DatabaseKey
import app.shared.ContentMigrations
import app.supabase.SupabaseMigrations
import com.velmerel.room.content.ContentDatabase
import com.velmerel.room.user.UserDatabase
import com.velmerel.supabase.database.SupabaseDatabase
import kotlin.properties.Delegates
import net.zetetic.database.sqlcipher.SQLiteConnection
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory
import androidx.room.Room
import androidx.room.RoomDatabase

object ContentDatabaseProvider {

    /**
     * Set by initialize; reading any of these three delegates before initialize throws
     * IllegalStateException.
     */
    private var contentPreferences by Delegates.notNull<SharedPreferences>()
    private var application by Delegates.notNull<Application>()
    private var versionCode by Delegates.notNull<Int>()
    /**
     * Overwritten by initialize. The installer reads it to decide whether to encrypt the copied
     * file, and the Room builder reads it to decide whether to open that file through SQLCipher.
     */
    private var encryptionEnabled = true
    /**
     * Cached instances are written only inside synchronized(dbLock) but read without it on the
     * getters' fast path.
     */
    private var contentDatabase: ContentDatabase? = null
    private var userDatabase: UserDatabase? = null
    private var supabaseDatabase: SupabaseDatabase? = null
    /**
     * Guards installListener and pendingReport together, so each report is either handed to a
     * listener or parked, never lost in between; only the latest parked report is kept.
     */
    private val pendingLock = Any()
    private var pendingReport: ContentInstallReport? = null
    private var installListener: ((ContentInstallReport) -> Unit)? = null
    /**
     * Shared by the background install and by the first build of every database, so building one
     * database blocks the others until it finishes.
     */
    private val dbLock = Any()

    // Failure reasons after which the install is retried once.
    private val EXEMPT_LOGGING_SOURCES = setOf("export", "swap", "other")

    /**
     * Result of one install run; source is the installer's source id, and error is the failure
     * reason, null on success.
     */
    data class ContentInstallReport(
        val source: String,
        val success: Boolean,
        val error: String?,
        val decodeMs: Long,
        val exportMs: Long,
        val attempt: Int
    ) {
        // Sum of both phases, e.g. decode 120 ms and export 30 ms give 150.
        val totalMs: Long get() = decodeMs + exportMs

        val isSuccess: Boolean get() = success
    }

    /**
     * Installs only when force is set or the stored current_version is below versionCode; e.g.
     * stored 0 (key absent) with versionCode 42 installs, while stored 42 skips.
     */
    private fun installContentDatabase(force: Boolean) {
        val currentVersionCode = contentPreferences.getInt("current_version", 0)
        if (versionCode > currentVersionCode || force) {
            Logger.log(
                "RoomProvider",
                "Detected old sqlite database, updating -> content.sqlite"
            )
            // The counter is committed synchronously before the install begins, so if the process
            // dies mid-install the incremented count is already on disk for the next run.
            val priorAttempts = contentPreferences.getInt("install_attempt", 0)
            val attempt = priorAttempts + 1
            contentPreferences.edit(commit = true) {
                putInt("install_attempt", attempt)
            }
            val pipeline = ContentInstaller(
                context = application,
                dbFileName = "content.sqlite",
                encryptInstalledDb = encryptionEnabled,
                password = DatabaseKey.password(),
                cipherHook = CipherHook()
            )
            try {
                val result = try {
                    openInstalled(pipeline)
                } catch (first: ContentInstaller.InstallException) {
                    // Reasons outside the retry set are rethrown straight to the outer handlers; a
                    // second failure from the retried call also goes there.
                    if (first.reason !in EXEMPT_LOGGING_SOURCES) throw first
                    Logger.report(
                        first,
                        mapOf(
                            "database" to "content.sqlite",
                            "attempt" to attempt,
                            "retry" to true
                        )
                    )
                    openInstalled(pipeline)
                }
                Logger.log(
                    "RoomProvider",
                    "Content DB installed from ${result.source.description}: " +
                            "${result.sizeBytes} bytes, decode ${result.decodeMs} ms, " +
                            "export ${result.exportMs} ms -> content.sqlite"
                )
                // Written with apply. The version advances only after a successful install, so a
                // failed install is attempted again on the next check.
                contentPreferences.edit {
                    putInt("current_version", versionCode)
                    putInt("install_attempt", 0)
                }
                notifyListener(
                    ContentInstallReport(
                        source = result.source.id,
                        success = true,
                        error = null,
                        decodeMs = result.decodeMs,
                        exportMs = result.exportMs,
                        attempt = attempt
                    )
                )
            } catch (e: ContentInstaller.InstallException) {
                // The failure report copies the source and timings from the exception, so the
                // listener can see how far the pipeline got.
                Logger.report(
                    e,
                    mapOf(
                        "thread" to Logger.threadName(),
                        "database" to "content.sqlite",
                        "attempt" to attempt
                    )
                )
                notifyListener(
                    ContentInstallReport(
                        source = e.source.id,
                        success = false,
                        error = e.reason,
                        decodeMs = e.decodeMs,
                        exportMs = e.exportMs,
                        attempt = attempt
                    )
                )
            } catch (e: Exception) {
                // Any other exception is only logged: no report reaches the listener and the
                // stored version stays unchanged.
                Logger.report(
                    e,
                    mapOf(
                        "thread" to Logger.threadName(),
                        "database" to "content.sqlite",
                        "attempt" to attempt
                    )
                )
            }
        }
    }

    /**
     * Entry point of the install thread. It skips the install when the content database is already
     * built, because openContentDatabase runs its own install check under the same lock before
     * building.
     */
    private fun runInstall() {
        synchronized(dbLock) {
            if (contentDatabase == null) installContentDatabase(false)
        }
    }

    /**
     * Uses the primary source when the installer reports it usable, otherwise the fallback source.
     */
    private fun openInstalled(pipeline: ContentInstaller): ContentInstaller.InstallResult =
        if (pipeline.canUsePrimarySource()) pipeline.installFromPrimarySource() else pipeline.installFromFallbackSource()

    /**
     * Double-checked: the cached instance is returned without locking; otherwise, under dbLock,
     * the install check runs and Room is built and cached. The encrypt argument is passed as
     * installContentDatabase's force flag, so true reruns the install even when the stored version
     * is current.
     */
    private fun openContentDatabase(encrypt: Boolean = false): ContentDatabase {
        return contentDatabase ?: synchronized(dbLock) {
            contentDatabase ?: run {
                installContentDatabase(encrypt)
                // Known schema steps are covered by migrations; any gap falls back to recreating
                // the database, which drops its data.
                withEncryption(
                    Room.databaseBuilder(
                        application,
                        ContentDatabase::class.java,
                        "content.sqlite"
                    ),
                    encryptionEnabled
                )
                    .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                    .allowMainThreadQueries()
                    .addCallback(ContentIndexCallback())
                    .addMigrations(
                        ContentMigrations.first(),
                        ContentMigrations.second(),
                        ContentMigrations.third(),
                        ContentMigrations.fourth()
                    )
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { contentDatabase = it }
            }
        }
    }

    /**
     * onCreate runs only when Room itself creates the database file, so these indexes are not
     * added when an existing file is opened.
     */
    private class ContentIndexCallback : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            listOf(
                "create index if not exists index_categories_slug_language on Categories(slug, language)",
                "create index if not exists ContentId_Idx on Content(id)",
                "create index if not exists CategoryContentContentId_Idx on CategoryContent(contentId)"
            ).forEach { db.execSQL(it) }
        }
    }

    /**
     * If the first open throws, the error is logged and the open is repeated with the flag set,
     * which forces a fresh install of content.sqlite before Room is built again. An exception from
     * that second attempt propagates to the caller.
     */
    fun getContentDatabase(): ContentDatabase {
        try {
            return openContentDatabase()
        } catch (e: Exception) {
            Logger.report(e, mapOf("thread" to Logger.threadName()))
            return openContentDatabase(true)
        }
    }

    /**
     * Same cached, locked build as the content database but with no destructive fallback, so a
     * missing migration step makes Room throw instead of wiping this data.
     */
    fun getUserDatabase(): UserDatabase {
        return userDatabase ?: synchronized(dbLock) {
            userDatabase ?: Room.databaseBuilder(
                application,
                UserDatabase::class.java,
                "user_content.db"
            )
                .addMigrations(
                    UserDatabaseMigrations.getMigration1To2(),
                    UserDatabaseMigrations.getMigration2To3(),
                    UserDatabaseMigrations.getMigration3To4(),
                    UserDatabaseMigrations.getMigration4To5(),
                    UserDatabaseMigrations.getMigration5To6(),
                    UserDatabaseMigrations.getMigration6To7(),
                    UserDatabaseMigrations.getMigration7To8(),
                    UserDatabaseMigrations.getMigration8To9(),
                    UserDatabaseMigrations.getMigration9To10(),
                    UserDatabaseMigrations.getMigration10To11()
                )
                .allowMainThreadQueries()
                .build().also { userDatabase = it }
        }
    }

    /**
     * Unlike the user database, a missing migration step here recreates this database.
     */
    fun getSupabaseDatabase(): SupabaseDatabase {
        return supabaseDatabase ?: synchronized(dbLock) {
            supabaseDatabase ?: Room.databaseBuilder(
                application,
                SupabaseDatabase::class.java,
                "supabase_database.db"
            )
                .addMigrations(*SupabaseMigrations.all())
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build().also { supabaseDatabase = it }
        }
    }

    /**
     * Must be called before any getter or version query. It loads the sqlcipher native library and
     * stores all state before starting the install thread, so the thread never reads unset
     * delegates.
     */
    fun initialize(
        application: Application,
        versionCode: Int,
        encrypted: Boolean
    ) {
        System.loadLibrary("sqlcipher")
        this.application = application
        this.contentPreferences =
            application.getSharedPreferences("content_versions", Context.MODE_PRIVATE)
        this.versionCode = versionCode
        this.encryptionEnabled = encrypted
        Thread(::runInstall, "content-db-install").start()
    }

    fun getCurrentVersion(): Int {
        return contentPreferences.getInt("current_version", 0)
    }

    /**
     * For a positive versionCode this is false until an install has succeeded, because the stored
     * version defaults to 0; e.g. stored 42 with versionCode 42 gives true.
     */
    fun isUpToDate(): Boolean {
        return getCurrentVersion() >= versionCode
    }

    /**
     * A report produced before any listener was set is delivered here once, on the caller's
     * thread, and then cleared. The listener is invoked outside the lock.
     */
    fun setListener(listener: (ContentInstallReport) -> Unit) {
        val report: ContentInstallReport?
        synchronized(pendingLock) {
            installListener = listener
            report = pendingReport
            pendingReport = null
        }
        report?.let { listener.invoke(it) }
    }

    /**
     * Invokes the listener on the installing thread, outside pendingLock, so a slow listener
     * cannot block setListener. With no listener set, the report replaces any earlier pending one.
     */
    private fun notifyListener(report: ContentInstallReport) {
        val listener: ((ContentInstallReport) -> Unit)?
        synchronized(pendingLock) {
            listener = installListener
            if (listener == null) pendingReport = report
        }
        listener?.invoke(report)
    }

    /**
     * Used both by the installer and by Room's open helper, so each applies the same settings
     * after the key is set.
     */
    class CipherHook : SQLiteDatabaseHook {
        override fun preKey(connection: SQLiteConnection) {
        }

        override fun postKey(connection: SQLiteConnection) {
            try {
                connection.execute("PRAGMA cipher_plaintext_header_size = 32", null, null)
                connection.execute(
                    "PRAGMA cipher_salt = \"x'00000000000000000000000000000000'\"",
                    null,
                    null
                )
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }
    }

    /**
     * Without encryption the builder is returned unchanged and Room uses its default open helper.
     * With encryption, the key is the UTF-8 bytes of DatabaseKey.password().
     */
    private fun withEncryption(
        builder: RoomDatabase.Builder<ContentDatabase>,
        encrypt: Boolean
    ): RoomDatabase.Builder<ContentDatabase> {
        if (encrypt) {
            builder.openHelperFactory(
                SupportOpenHelperFactory(
                    DatabaseKey.password().toByteArray(
                        Charsets.UTF_8
                    ),
                    CipherHook(),
                    false
                )
            )
        }
        return builder
    }
}
