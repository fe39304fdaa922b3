package app.sorting

import android.content.Context
import com.velmerel.Quotes
import com.velmerel.content.sort.CategoryNode
import com.velmerel.content.sort.ContentSortIndex
import com.velmerel.managers.LanguageSettings
import java.io.IOException

/**
 * The content sort index of [language]: the one last fetched, else the one the content ships
 * (ContentSortIndexLoader reads either). [load] and [buildIndex] read it afresh on each call; null
 * when the language has no index.
 */
class ContentSortDatasource(
    private val language: String = LanguageSettings.getLanguageCode(),
    private val context: Context = Quotes.getContext(),
) {
    fun load(): ContentSortIndex? = ContentSortIndexLoader(language, context).load()

    fun buildIndex(): ContentSortIndex? = load()

    companion object {
        /**
         * The stamp of the dataset of [language]: the time the stored index was written when
         * there is one (ContentSortIndexLoader.storedFile), else the time the installed package
         * (which carries the bundled index) was last updated, or 0 when the language has no index.
         */
        fun timestampFor(context: Context, language: String): Long {
            val stored = ContentSortIndexLoader.storedFile(context, language)
            if (stored.isFile) return stored.lastModified()
            val present = try {
                context.assets.open(ContentSortIndexLoader.pathOf(language)).close()
                true
            } catch (e: IOException) {
                false
            }
            if (!present) return 0L
            return context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        }
    }
}

/**
 * Every category node of the index: the sections' categories in order, then the user,
 * editable and search-only lists. Gson leaves a list the JSON lacks null despite its type, so
 * each list is read as possibly missing.
 */
@Suppress("USELESS_ELVIS")
fun ContentSortIndex.nodesOf(): List<CategoryNode> =
    (sections ?: emptyList()).flatMap { it.categories ?: emptyList() } +
        (userCategories ?: emptyList()) +
        (editableUserCategories ?: emptyList()) +
        searchOnlyCategories.orEmpty()
