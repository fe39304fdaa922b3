/*
 * Reads the bundled interruptions JSON from the app's assets, decodes it and maps each entry to an
 * Interruption; any read, decode or mapping failure is logged and becomes an empty list.
 */
package app.interruptions2

import android.content.Context
import app.interruptions.Interruption
import app.interruptions.InterruptionMappers
import app.screen.Logger
import serialization.JsonProvider as JsonFormatProvider
import com.velmerel.interruptions.model.InterruptionsJson
import kotlinx.serialization.decodeFromString

/**
 * Lee las interrupciones de interruptions.json en assets.
 */
class InterruptionsAssetsDatasource(private val context: Context) {

    /**
     * Each stage runs inside the Result chain, so an exception from opening, decoding or mapping
     * skips the later stages, and entries mapped to null are dropped.
     */
    private fun readInterruptions(fileName: String): List<Interruption> =
        runCatching {
            context.assets
                .open(fileName)
                .use { it.readBytes() }
                .decodeToString()
        }.mapCatching { text ->
            JsonFormatProvider.json.decodeFromString<InterruptionsJson>(text)
        }.map { json ->
            json.appInterruptions.mapNotNull(InterruptionMappers::toInterruption)
        }.let {
            Logger.logFailure(it)
        }.getOrElse {
            emptyList()
        }

    fun getInterruptions(): List<Interruption> = readInterruptions("interruptions.json")
}
