package interruptions

import com.velmerel.managers.RemoteConfigManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Fetches the interruptions list from the activated Firebase Remote Config value
 * "interruptions" (the same JSON form as the bundled file), on [dispatcher].
 */
class RemoteInterruptionsDatasource(private val dispatcher: CoroutineDispatcher) {

    /** The raw JSON. Throws when the remote config has no value for it. */
    suspend fun fetchConfigJson(): String = withContext(dispatcher) {
        val raw = RemoteConfigManager.findValue(REMOTE_KEY)
        check(!raw.isNullOrBlank()) { "Remote config has no $REMOTE_KEY value" }
        raw
    }

    private companion object {
        const val REMOTE_KEY = "interruptions"
    }
}
