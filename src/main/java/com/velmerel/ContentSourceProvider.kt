package com.velmerel

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher the content repository reads the content database and the content server on
 * (disk and network work, kept off the main thread), as RemoteConfigProvider does for the remote
 * datasources.
 */
object ContentSourceProvider {
    fun provide(): CoroutineDispatcher = Dispatchers.IO
}
