/*
 * Hands out the catalogue for a language, guarded by an app check plus a remote gate, and keeps
 * the last one built. getCatalog checks the gate, reads the dataset stamp, and returns the cached
 * catalogue when both language and stamp match. Otherwise it builds a new index and replaces the
 * single cache entry.
 */
package app.catalog

import com.velmerel.managers.DatePatterns
import com.velmerel.managers.ServiceLocator
import app.sorting.ContentSortDatasource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import com.velmerel.remoteconfig.RemoteConfig
import remote.RemoteFlag
import remote.RemoteFlows

/**
 * Catalogue built from the content sort dataset, cached per language and dataset stamp.
 * The empty catalogue is the fallback while the feature is off or no dataset is cached.
 */
object CatalogRepository {

    private class CachedCatalog(
        val language: String,
        val stamp: Long,
        val catalog: CategoryCatalog
    )

    /**
     * Reads the ServerOnlyCategories flag once, then reads it again on each config sync.
     */
    private val visibilityGate = FreeRotation.SyncedFlag(::isServerOnlyFlagOn, ::getSyncFlow, CoroutineScope(Dispatchers.Default))

    fun getCatalog(language: String = DatePatterns.currentLanguage()): CategoryCatalog {
        if (!isEnabledForApp()) return CategoryCatalog.EMPTY

        val stamp = ContentSortDatasource.timestampFor(
            ServiceLocator.getContext(),
            language
        )
        // No stamp: the dataset is not cached yet, so the empty catalogue is used until it is.
        if (stamp == 0L) return CategoryCatalog.EMPTY
        /**
         * Only one entry is kept, so alternating between languages rebuilds each time, and a new
         * stamp for the same language also forces a rebuild.
         */
        cachedEntry?.let { entry ->
            if (entry.language == language && entry.stamp == stamp) return entry.catalog
        }
        val catalog = CategoryCatalog(ContentSortDatasource(language = language).buildIndex())
        cachedEntry = CachedCatalog(language, stamp, catalog)
        return catalog
    }

    @Volatile
    private var cachedEntry: CachedCatalog? = null

    private fun isServerOnlyFlagOn(): Boolean = RemoteConfig.isEnabled(RemoteFlag.ServerOnlyCategories)

    private fun getSyncFlow(): Flow<Long> = RemoteFlows.syncs()

    /**
     * The remote gate is read only when the app check passes, because && short-circuits.
     */
    fun isEnabledForApp(): Boolean =
        listOf("motivation", "iam", "biblewidgets").contains("vocabulary") && visibilityGate.getOrLoad()

    fun excludedSlugs(): Set<String> = emptySet()

    /** Whether the catalogue is in use (isEnabledForApp). */
    fun isEnabled(): Boolean = isEnabledForApp()

    /** The catalogue of the current language (getCatalog). */
    fun getCategoryCatalog(): CategoryCatalog = getCatalog()

    /** The slugs whose database rows are left out in favour of the catalogue's (excludedSlugs). */
    fun getEmpty(): Set<String> = excludedSlugs()
}
