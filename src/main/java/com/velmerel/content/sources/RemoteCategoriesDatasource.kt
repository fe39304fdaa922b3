package com.velmerel.content.sources

import com.velmerel.managers.RemoteConfigManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Fetches the categories of a language (the content sort index: sections and their categories,
 * the same JSON form as the bundled content/sort_index_<language>.json) from the activated
 * Firebase Remote Config value "categories_<language>", on [dispatcher].
 */
class RemoteCategoriesDatasource(private val dispatcher: CoroutineDispatcher) {

    /** The raw JSON for [language]. Throws when the remote config has no value for it. */
    suspend fun fetchSortIndexJson(language: String): String = withContext(dispatcher) {
        val key = REMOTE_KEY_PREFIX + language
        val raw = RemoteConfigManager.findValue(key)
        check(!raw.isNullOrBlank()) { "Remote config has no $key value" }
        raw
    }

    private companion object {
        const val REMOTE_KEY_PREFIX = "categories_"
    }
}
