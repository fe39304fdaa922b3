package app.install

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import java.io.File
import java.io.IOException
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook
import net.zetetic.database.sqlcipher.SupportOpenHelperFactory

/**
 * Installs the shipped content as the database file [dbFileName]. The primary source is the SQL
 * script `content/content.sql` in the assets, which is decoded into statements and exported into a
 * new database (written through SQLCipher's factory with [password] and [cipherHook] when
 * [encryptInstalledDb] is set); the fallback source is a ready database file,
 * `content/content.sqlite`, copied as it is. Either way the new file is built beside the old one
 * and swapped in at the end, so a failed install leaves the previous content in place.
 */
class ContentInstaller(
    private val context: Context,
    private val dbFileName: String,
    private val encryptInstalledDb: Boolean,
    private val password: String,
    private val cipherHook: SQLiteDatabaseHook,
) {
    enum class Source(val id: String, val description: String) {
        Primary("sql_asset", "asset $SQL_ASSET"),
        Fallback("database_asset", "asset $DATABASE_ASSET"),
    }

    data class InstallResult(
        val source: Source,
        val sizeBytes: Long,
        val decodeMs: Long,
        val exportMs: Long,
    )

    /** [reason] names the step that failed: "decode", "export", "swap" or "other". */
    class InstallException(
        val reason: String,
        val source: Source,
        val decodeMs: Long,
        val exportMs: Long,
        cause: Throwable?,
    ) : Exception("Content install from ${source.id} failed at $reason", cause)

    private val target: File get() = context.getDatabasePath(dbFileName)
    private val staging: File get() = context.getDatabasePath("$dbFileName.installing")

    fun canUsePrimarySource(): Boolean = hasAsset(SQL_ASSET)

    fun installFromPrimarySource(): InstallResult {
        val source = Source.Primary
        var decodeMs = 0L
        var exportMs = 0L
        try {
            val started = now()
            val statements = step("decode", source, 0, 0) {
                context.assets.open(SQL_ASSET).bufferedReader().use { splitStatements(it.readText()) }
            }
            decodeMs = now() - started
            val exportStarted = now()
            step("export", source, decodeMs, 0) {
                deleteDatabaseFiles(staging)
                staging.parentFile?.mkdirs()
                openHelper(statements).run {
                    writableDatabase
                    close()
                }
            }
            exportMs = now() - exportStarted
            return InstallResult(source, swap(source, decodeMs, exportMs), decodeMs, exportMs)
        } catch (e: InstallException) {
            throw e
        } catch (e: Exception) {
            throw InstallException("other", source, decodeMs, exportMs, e)
        }
    }

    fun installFromFallbackSource(): InstallResult {
        val source = Source.Fallback
        val started = now()
        val input = step("decode", source, 0, 0) { context.assets.open(DATABASE_ASSET) }
        val decodeMs = now() - started
        val exportStarted = now()
        step("export", source, decodeMs, 0) {
            deleteDatabaseFiles(staging)
            staging.parentFile?.mkdirs()
            input.use { stream -> staging.outputStream().use { stream.copyTo(it) } }
        }
        val exportMs = now() - exportStarted
        return InstallResult(source, swap(source, decodeMs, exportMs), decodeMs, exportMs)
    }

    /** Creates the staging database and runs the statements in it, in one transaction. */
    private fun openHelper(statements: List<String>): SupportSQLiteOpenHelper {
        val callback = object : SupportSQLiteOpenHelper.Callback(1) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                statements.forEach { db.execSQL(it) }
            }

            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
        }
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(context)
            .name(staging.name)
            .callback(callback)
            .build()
        val factory = if (encryptInstalledDb) {
            SupportOpenHelperFactory(password.toByteArray(Charsets.UTF_8), cipherHook, false)
        } else {
            FrameworkSQLiteOpenHelperFactory()
        }
        return factory.create(configuration)
    }

    private fun swap(source: Source, decodeMs: Long, exportMs: Long): Long =
        step("swap", source, decodeMs, exportMs) {
            val previous = File(target.path + ".previous")
            deleteDatabaseFiles(previous)
            moveDatabaseFiles(target, previous)
            if (!staging.renameTo(target)) {
                moveDatabaseFiles(previous, target)
                throw IOException("Cannot move $staging to $target")
            }
            deleteDatabaseFiles(previous)
            deleteDatabaseFiles(staging)
            target.length()
        }

    private fun <T> step(reason: String, source: Source, decodeMs: Long, exportMs: Long, block: () -> T): T =
        try {
            block()
        } catch (e: Exception) {
            throw InstallException(reason, source, decodeMs, exportMs, e)
        }

    private fun hasAsset(path: String): Boolean =
        context.assets.list(path.substringBeforeLast('/'))?.contains(path.substringAfterLast('/')) == true

    private fun deleteDatabaseFiles(file: File) {
        listOf("", "-journal", "-wal", "-shm").forEach { File(file.path + it).delete() }
    }

    private fun moveDatabaseFiles(from: File, to: File) {
        listOf("", "-journal", "-wal", "-shm").forEach { File(from.path + it).renameTo(File(to.path + it)) }
    }

    private fun now(): Long = System.nanoTime() / 1_000_000

    companion object {
        const val SQL_ASSET = "content/content.sql"
        const val DATABASE_ASSET = "content/content.sqlite"

        /**
         * The script's statements: each ends with a semicolon at the end of a line, and lines
         * that start with "--" are comments.
         */
        private fun splitStatements(script: String): List<String> {
            val statements = mutableListOf<String>()
            val current = StringBuilder()
            script.lineSequence().filterNot { it.trimStart().startsWith("--") }.forEach { line ->
                current.appendLine(line)
                if (line.trimEnd().endsWith(";")) {
                    statements += current.toString().trim()
                    current.clear()
                }
            }
            current.toString().trim().takeIf { it.isNotEmpty() }?.let { statements += it }
            return statements
        }
    }
}
