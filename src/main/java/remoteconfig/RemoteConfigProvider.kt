package remoteconfig

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the remote datasources read Firebase Remote Config values on (they block on
 * the activated config and parse JSON, so they stay off the main thread).
 */
object RemoteConfigProvider {
    fun provide(): CoroutineDispatcher = Dispatchers.IO
}
