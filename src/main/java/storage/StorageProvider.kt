package storage

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the progress store reads and writes storage on (disk work, kept off the main
 * thread), as RemoteConfigProvider does for the remote datasources.
 */
object StorageProvider {
    fun provide(): CoroutineDispatcher = Dispatchers.IO
}
