package inappupdate

import com.velmerel.managers.RemoteConfigManager
import com.velmerel.model.InAppUpdateJson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import serialization.JsonProvider

/**
 * Fetches the update policy from the activated Firebase Remote Config value "in_app_update"
 * (the same JSON form as the bundled file), on [dispatcher].
 */
class RemoteInAppUpdateDatasource(private val dispatcher: CoroutineDispatcher) {

    /**
     * The raw JSON and the policy it holds. Throws when the remote config has no value for the
     * policy or the value is not a valid policy, so the repository reports a failed sync.
     */
    suspend fun fetchPolicy(): Pair<String, InAppUpdateJson> = withContext(dispatcher) {
        val raw = RemoteConfigManager.findValue(REMOTE_KEY)
        check(!raw.isNullOrBlank()) { "Remote config has no $REMOTE_KEY value" }
        raw to JsonProvider.json.decodeFromString(InAppUpdateJson.serializer(), raw)
    }

    private companion object {
        const val REMOTE_KEY = "in_app_update"
    }
}
