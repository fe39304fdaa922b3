/*
 * Reads the categories and sections of the shipped content through Room. Categories come as one
 * row per language, and most lookups filter by language and sort by sortOrder. Entries are linked
 * to categories through CategoryContent, whose categoryId is matched against a category's batchId,
 * not its id. SectionDao lists the sections that a category's sectionId points to.
 */
package com.velmerel.room.content

import androidx.room.Dao
import androidx.room.Query
import app.domain.listing.CategoryRow
import app.domain.listing.TranslationRow

@Dao
interface CategoryDao {
    @Query("SELECT * FROM Categories WHERE language = :language ORDER BY sortOrder")
    fun getCategoriesByLanguage(language: String): List<CategoryRow>

    /** Whether the shipped content has a category with this id or slug, in any language. */
    @Query("SELECT EXISTS(SELECT 1 FROM Categories WHERE id = :categoryId OR slug = :categoryId)")
    fun hasCategory(categoryId: String): Boolean

    /**
     * The result is nullable: no row for that slug in that language gives null.
     */
    @Query("SELECT * FROM Categories WHERE slug = :slug AND language = :language")
    fun findBySlug(slug: String, language: String): CategoryRow?

    @Query("SELECT * FROM Categories WHERE slug IN (:slugs) AND language = :language ORDER BY sortOrder")
    fun getCategoriesBySlugs(slugs: List<String>, language: String): List<CategoryRow>

    /** The categories that the entry is filed under. */
    @Query(
        "SELECT k.* FROM Categories k JOIN CategoryContent cc ON cc.categoryId = k.batchId " +
            "WHERE cc.contentId = :quoteId ORDER BY k.sortOrder"
    )
    /**
     * There is no language filter, so every Categories row whose batchId matches one of the
     * entry's CategoryContent rows comes back, across all languages.
     */
    fun getCategoriesForQuotes(quoteId: String): List<CategoryRow>

    /** The ids of the categories that the entry is filed under. */
    @Query(
        "SELECT k.id FROM Categories k JOIN CategoryContent cc ON cc.categoryId = k.batchId " +
            "WHERE cc.contentId = :quoteId ORDER BY k.sortOrder"
    )
    /**
     * This uses the same batchId join as getCategoriesForQuotes, returning only the ids.
     */
    fun getCategoriesFor(quoteId: String): List<String>

    /** Every entry of the batch with each category it is filed under. */
    @Query(
        "SELECT c.id AS contentId, cc.categoryId AS langId FROM Content c " +
            "JOIN CategoryContent cc ON cc.contentId = c.id WHERE c.batchId = :batchId"
    )
    /**
     * Each row pairs an entry of the batch with one CategoryContent categoryId. An entry filed
     * under two categories gives two rows, and an entry filed under none gives no rows.
     */
    fun getTranslations(batchId: Long): List<TranslationRow>

    /**
     * The criteria is used as a LIKE pattern, so a % or _ in it acts as a wildcard. An empty
     * criteria matches every row of the language whose name or slug is not null.
     */
    @Query(
        "SELECT * FROM Categories WHERE language = :language " +
            "AND (name LIKE '%' || :criteria || '%' OR slug LIKE '%' || :criteria || '%') ORDER BY sortOrder"
    )
    fun searchByQuery(language: String, criteria: String): List<CategoryRow>

    @Query("SELECT * FROM Categories WHERE sectionId = :sectionId ORDER BY sortOrder")
    fun getCategoriesInSection(sectionId: Long): List<CategoryRow>

    /**
     * This covers every language, sorted first by language and then by sortOrder.
     */
    @get:Query("SELECT * FROM Categories ORDER BY language, sortOrder")
    val allCategoryRows: List<CategoryRow>
}

@Dao
interface SectionDao {
    @Query("SELECT * FROM Sections WHERE language = :language ORDER BY position")
    fun getSections(language: String): List<SectionRow>
}
