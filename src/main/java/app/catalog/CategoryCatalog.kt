/*
 * Turns an optional content sort index into a slug-keyed catalogue and answers lookups against it.
 * The map is built once, at construction, from the section categories followed by the search-only
 * ones, and every query reads that map. Visibility, display data and search all filter through the
 * injected isReserved predicate, so a reserved slug never surfaces, even though it stays in the
 * map, counts toward isEmpty and can appear in freeSlugs. searchSlugs and matches fold text the
 * same way, through foldForSearch.
 */
package app.catalog

import com.velmerel.content.sort.CategoryNode
import com.velmerel.content.sort.ContentSortIndex
import com.velmerel.managers.BuiltInCategoryManager
import com.velmerel.model.Category
import quotes.QuoteRegistry
import java.text.Normalizer

/** Slug-indexed view of the catalogue: visibility, display data, free state and search. Immutable. */
class CategoryCatalog internal constructor(
    index: ContentSortIndex?,
    private val isReserved: (String) -> Boolean = { QuoteRegistry.contains(it) || BuiltInCategoryManager.isBuiltIn(it) }
) {
    // The first occurrence wins, so a section category shadows a search-only one with the same
    // slug; buildMap keeps insertion order, which is the order searchSlugs returns.
    private val categoriesBySlug: Map<String, CategoryNode> = buildMap {
        val navigation = index?.sections?.flatMap { it.categories }.orEmpty()
        (navigation + (index?.searchOnlyCategories ?: emptyList())).forEach { category ->
            if (!containsKey(category.slug)) put(category.slug, category)
        }
    }

    /**
     * Slugs of the free categories, or null when no section of the index holds any category.
     */
    @get:JvmName("freeSlugsOrNull")
    val freeSlugs: Set<String>? = if (index?.sections.orEmpty().all { it.categories.isEmpty() }) {
        // all is true on an empty list, so a null index or one with no sections also gives null,
        // even when search-only categories exist.
        null
    } else {
        categoriesBySlug.values
            .filter { it.isFree }
            .mapTo(hashSetOf()) { it.slug }
    }

    val isEmpty: Boolean
        get() = categoriesBySlug.isEmpty()

    /** The free slugs the server's catalogue lists (freeSlugs); null when it lists no category. */
    val serverFreeSlugs: Set<String>?
        get() = freeSlugs

    /** The free slugs, empty when the catalogue lists no category. */
    fun getFreeSlugs(): Set<String> = freeSlugs.orEmpty()

    /** Whether this is the empty default catalogue ([EMPTY]) rather than one built from an index. */
    fun isProtectedDefault(): Boolean = this === EMPTY

    /** A slug is visible when the catalogue holds it and it is not reserved. */
    fun isVisible(slug: String): Boolean =
        slug in categoriesBySlug && !isReserved(slug)

    fun getCategory(slug: String): Category? {
        if (!isVisible(slug)) return null
        // getValue cannot throw here because isVisible has just confirmed the key is present.
        val node = categoriesBySlug.getValue(slug)
        // A null or blank name falls back to the slug as the name key.
        return Category(
            id = slug,
            name = node.name?.takeIf { it.isNotBlank() } ?: slug,
            isFree = node.isFree,
            isNew = node.isNew
        )
    }

    val visibleSlugs: Set<String> by lazy {
        // Computed on first access only, so isReserved is asked once per slug and later changes in
        // its answer are not seen.
        categoriesBySlug.keys.filterTo(hashSetOf()) { !isReserved(it) }
    }

    /**
     * Slugs of the categories whose name or search keywords contain [query], ignoring case and
     * diacritics. tag-, -f and -m slugs and reserved ones are left out.
     */
    fun searchSlugs(query: String): List<String> {
        // Both sides are folded: the query " Ánimo " trims and folds to "animo", which matches a
        // name "ÁNIMO" or a keyword "animo"; a blank query returns no results.
        val needle = foldForSearch(query.trim())
        if (needle.isEmpty()) return emptyList()
        return categoriesBySlug.values.asSequence()
            .filter { node ->
                !node.slug.startsWith("tag-") &&
                    !node.slug.endsWith("-f") &&
                    !node.slug.endsWith("-m") &&
                    !isReserved(node.slug) &&
                    ((node.name)?.let { foldForSearch(it).contains(needle) } == true ||
                        (node.searchKeywords ?: emptyList()).any { foldForSearch(it).contains(needle) })
            }
            .map { it.slug }
            .toList()
    }

    companion object {
        private val DIACRITICS_REGEX = "\\p{Mn}+".toRegex()

        /**
         * No index and nothing reserved: no categories, isEmpty is true and freeSlugs is null.
         */
        val EMPTY = CategoryCatalog(null, { false })

        /** The catalogue used when the repository's is not asked for: [EMPTY]. */
        fun default(): CategoryCatalog = EMPTY

        /**
         * Lowercases WITHOUT diacritics, so "Ánimo" matches "animo".
         * Applied to both query and text.
         */
        private fun foldForSearch(value: String): String =
            Normalizer.normalize(value, Normalizer.Form.NFD).replace(DIACRITICS_REGEX, "").lowercase()

        /** Pure matching core: true when the folded, trimmed [query] is non-empty and contained in the folded [text]. */
        fun matches(text: String, query: String): Boolean {
            val needle = foldForSearch(query.trim())
            return needle.isNotEmpty() && foldForSearch(text).contains(needle)
        }
    }
}
