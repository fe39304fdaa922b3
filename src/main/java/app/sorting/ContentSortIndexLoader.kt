package app.sorting

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velmerel.Quotes
import com.velmerel.content.sort.ContentSortIndex
import java.io.FileNotFoundException

/**
 * Reads the content sort index of [languageCode] (sections, user and editable categories in their
 * order) that ships with the content, asset `content/sort_index_<language>.json`. A language
 * without an index, or an index that doesn't parse, loads as null and callers order by the
 * database instead.
 */
class ContentSortIndexLoader(
    private val languageCode: String,
    private val context: Context = Quotes.getContext(),
) {
    fun load(): ContentSortIndex? {
        val text = try {
            context.assets.open(pathOf(languageCode)).bufferedReader().use { it.readText() }
        } catch (e: FileNotFoundException) {
            return null
        }
        return try {
            Gson().fromJson(text, ContentSortIndex::class.java)?.takeIf {
                // Gson fills a missing list with null despite the Kotlin type.
                @Suppress("SENSELESS_COMPARISON")
                it.sections != null
            }
        } catch (e: JsonParseException) {
            null
        }
    }

    companion object {
        fun pathOf(languageCode: String): String = "content/sort_index_$languageCode.json"
    }
}
