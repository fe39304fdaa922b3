/*
 * Keeps a copy of the interruptions JSON under the app's files directory: writeInterruptions
 * encodes and stores it on the IO dispatcher, and loadInterruptions reads it back on the caller's
 * thread and maps it to Interruption values.
 */
package app.interruptions2

import android.content.Context
import app.interruptions.Interruption
import app.interruptions.InterruptionMappers
import app.screen.Logger
import serialization.JsonProvider as JsonFormatProvider
import com.velmerel.interruptions.model.InterruptionsJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import java.io.File
import java.io.FileOutputStream

/**
 * Caché local en disco de las interrupciones.
 */
class InterruptionsDiskDatasource(
    private val cachePath: String,
    private val context: Context,
) {
    /**
     * Recomputed on each access, so every call resolves cachePath against filesDir afresh.
     */
    private val cacheFile: File get() = File(context.filesDir, cachePath)

    fun loadInterruptions(): List<Interruption> {
        // A missing file and any read or decode error both give an empty list, which the
        // repository treats as a cue to fall back to assets.
        if (!cacheFile.exists()) return emptyList()
        return try {
            val text = cacheFile
                .readBytes()
                .decodeToString()
            JsonFormatProvider.json
                .decodeFromString<InterruptionsJson>(text)
                .appInterruptions
                .mapNotNull(InterruptionMappers::toInterruption)
        } catch (e: Exception) {
            Logger.error(e)
            emptyList()
        }
    }

    suspend fun writeInterruptions(json: InterruptionsJson) {
        withContext(Dispatchers.IO) {
            cacheFile.parentFile?.mkdir()
            // FileOutputStream truncates an existing file, so each write replaces the whole cache.
            FileOutputStream(cacheFile).use { output ->
                output.write(JsonFormatProvider.json.encodeToString(json).toByteArray())
            }
        }
    }
}
