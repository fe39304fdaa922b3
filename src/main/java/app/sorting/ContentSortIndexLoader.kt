package app.sorting

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.velmerel.Quotes
import com.velmerel.content.sort.ContentSortIndex
import java.io.File
import java.io.FileNotFoundException

/**
 * Reads the content sort index of [languageCode] (sections, user and editable categories in their
 * order): the copy CategoriesResourceWorker last stored on disk ([storedFile]) when there is one,
 * else the one that ships with the content, asset `content/sort_index_<language>.json`. A language
 * without an index, or an index that doesn't parse, loads as null and callers order by the
 * database instead.
 */
class ContentSortIndexLoader(
    private val languageCode: String,
    private val context: Context = Quotes.getContext(),
) {
    fun load(): ContentSortIndex? {
        val stored = storedFile(context, languageCode)
        val text = if (stored.isFile) {
            stored.readText()
        } else {
            try {
                context.assets.open(pathOf(languageCode)).bufferedReader().use { it.readText() }
            } catch (e: FileNotFoundException) {
                return null
            }
        }
        return try {
            parse(text)
        } catch (e: JsonParseException) {
            null
        }
    }

    /**
     * Stores [json] as this language's index on disk, in place of the one stored before. JSON that
     * is no index (no sections) throws and nothing is stored.
     */
    fun save(json: String) {
        checkNotNull(parse(json)) { "Not a content sort index: no sections" }
        val target = storedFile(context, languageCode)
        target.parentFile?.mkdirs()
        // Written beside the target and renamed, so a reader never sees half a file.
        val temp = File(target.parentFile, target.name + ".tmp")
        temp.writeText(json)
        if (!temp.renameTo(target)) {
            temp.delete()
            throw java.io.IOException("Could not store ${target.path}")
        }
    }

    private fun parse(text: String): ContentSortIndex? =
        Gson().fromJson(text, ContentSortIndex::class.java)?.takeIf {
            // Gson fills a missing list with null despite the Kotlin type.
            @Suppress("SENSELESS_COMPARISON")
            it.sections != null
        }

    companion object {
        fun pathOf(languageCode: String): String = "content/sort_index_$languageCode.json"

        /** Where [save] keeps the index of [languageCode]: files/content/sort_index_<language>.json. */
        fun storedFile(context: Context, languageCode: String): File =
            File(context.filesDir, pathOf(languageCode))
    }
}
