package com.velmerel.managers

import android.content.Context
import okhttp3.Cache
import java.io.File

/** The HTTP set-up of downloads. */
object HttpManager {

    /** The disk cache of theme downloads: 50 MB under the app's cache directory, one for the process. */
    object CacheFactory {
        private const val SIZE = 50L * 1024 * 1024
        private var cache: Cache? = null

        @Synchronized
        fun create(context: Context): Cache =
            cache ?: Cache(File(context.cacheDir, "http-themes"), SIZE).also { cache = it }
    }
}
