package inappupdate

import app.screen.Logger
import com.velmerel.model.InAppUpdateJson
import serialization.JsonProvider

/**
 * The update policy from three sources: the last remote policy kept in preferences, with the
 * bundled file as fallback, and a remote refresh on demand.
 */
class InAppUpdateRepository(
    private val preferences: InAppUpdatePreferences,
    private val remoteDatasource: RemoteInAppUpdateDatasource,
    private val localDatasource: LocalInAppUpdateDatasource,
) {
    /** The stored remote policy when there is a readable one, else the bundled policy. */
    fun getConfig(): InAppUpdateJson {
        val stored = preferences.getPolicyJson()
        if (stored != null) {
            runCatching { JsonProvider.json.decodeFromString(InAppUpdateJson.serializer(), stored) }
                .onSuccess { return it }
                .onFailure { Logger.recordError(it) }
        }
        return localDatasource.getPolicy()
    }

    /**
     * Fetches the remote policy and stores it. On failure nothing is stored and the earlier policy
     * stays in place.
     */
    suspend fun fetchPolicy(): Result<Unit> =
        runCatching {
            val (raw, _) = remoteDatasource.fetchPolicy()
            preferences.savePolicyJson(raw)
        }
}
