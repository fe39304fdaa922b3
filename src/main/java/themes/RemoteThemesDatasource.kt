package themes

import kotlinx.coroutines.CoroutineDispatcher
import java.io.File

/**
 * The themes served over the network: the dispatcher their requests run on and the cache
 * directory (read on each use) that downloads are written to.
 */
class RemoteThemesDatasource(
    val ioDispatcher: CoroutineDispatcher,
    val cacheDir: () -> File,
)
