package com.velmerel.managers

import android.content.Context
import okhttp3.Cache
import java.io.File

/**
 * Provides the HTTP cache used by the application's OkHttp client.
 *
 * - Encapsulates cache directory resolution and size configuration.
 * - The cache lives in the app's cache directory.
 */
object HttpCacheProvider {

    /**
     * Gets the OkHttp cache directory.
     *
     * Creates (or reuses) a folder named "okhttp" inside the app's internal cache directory.
     *
     * @param context Application context used to access the cache directory.
     * @return A [File] representing the OkHttp cache folder.
     */
    fun getCacheDirectory(context: Context) =
        File(context.cacheDir, "okhttp").apply {
            // createCache runs this check every time, so the folder is made again if the system
            // has cleared the cache directory.
            if (!exists()) {
                // mkdir creates only this last level and its result is ignored. The limit used in
                // createCache is 40 × 1,048,576 = 41,943,040 bytes.
                mkdir() // Creates directory only if it doesn't already exist
            }
        }

    /**
     * Creates the OkHttp response cache.
     *
     * - Sets a maximum cache size of 40 MiB.
     * - OkHttp removes old entries when the size limit is reached.
     *
     * @param context Application context used to access the cache directory.
     * @return A configured [Cache] instance.
     */
    fun createCache(context: Context) =
        Cache(
            directory = getCacheDirectory(context),
            maxSize = 41_943_040L // 40 MiB
        )
}
