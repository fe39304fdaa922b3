package interruptions

import app.interruptions.Interruption
import app.interruptions.toInterruption
import app.screen.Logger
import com.velmerel.interruptions.model.InterruptionsJson
import serialization.JsonProvider

/**
 * The interruptions list from three sources, as the containers build it: the last remote list
 * kept in preferences ([assetsDatasource]), the remote config ([remoteDatasource]) and the file
 * bundled in assets ([diskDatasource]).
 */
class InterruptionsRepository(
    private val assetsDatasource: InterruptionsPreferences,
    private val remoteDatasource: RemoteInterruptionsDatasource,
    private val diskDatasource: LocalInterruptionsDatasource,
) {
    /**
     * The interruptions of the last remote list kept in preferences, or of the bundled file when
     * none is kept or the kept one can't be read. Entries of an unknown type or trigger are
     * dropped; a list that can't be read gives none.
     */
    fun getInterruptions(): List<Interruption> {
        val stored = assetsDatasource.getConfigJson()?.let(::decode)
        if (stored != null) return stored
        val bundled = runCatching { diskDatasource.getConfigJson() }
            .onFailure { Logger.log(TAG, "No bundled interruptions: ${it.message}") }
            .getOrNull() ?: return emptyList()
        return decode(bundled).orEmpty()
    }

    /**
     * Fetches the remote list and keeps it when it reads as an interruptions list; on failure
     * the earlier list stays.
     */
    suspend fun syncInterruptions(): Result<Unit> = runCatching {
        val json = remoteDatasource.fetchConfigJson()
        JsonProvider.json.decodeFromString(InterruptionsJson.serializer(), json)
        assetsDatasource.saveConfigJson(json)
    }

    private fun decode(json: String): List<Interruption>? =
        runCatching { JsonProvider.json.decodeFromString(InterruptionsJson.serializer(), json) }
            .onFailure { Logger.log(TAG, "Unreadable interruptions: ${it.message}") }
            .getOrNull()
            ?.appInterruptions
            ?.mapNotNull { it.toInterruption() }

    private companion object {
        const val TAG = "InterruptionsRepository"
    }
}
