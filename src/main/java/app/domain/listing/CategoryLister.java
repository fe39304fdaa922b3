/*
 * Declares the queries over the Content, CategoryContent and Categories tables: lookups by id, key, category or
 * template, text search, and list operations for paging, truncating and removing duplicates. A
 * static bridge fills in the Kotlin default argument for ofCategory before it calls the
 * implementation. Lookups that may miss are declared nullable, while the list methods are declared
 * to return non-null lists.
 */
package app.domain.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import com.velmerel.room.content.Content;

@Dao
public interface CategoryLister {

    /** Entries filed under the categories with the given slugs in one language, oldest first, each once. */
    @Query("SELECT DISTINCT c.id, c.text, c.batchId FROM Content c JOIN CategoryContent cc ON cc.contentId = c.id "
            + "JOIN Categories k ON k.batchId = cc.categoryId WHERE k.slug IN (:slugs) AND k.language = :language "
            + "ORDER BY c.timestamp")
    @NonNull List<QuoteRow> listTemplates(@NonNull List<String> slugs, @NonNull String language);

    /** Entries of the given categories in one language after (direction >= 0) or before the timestamp, nearest first. */
    @Query("SELECT c.id, c.text, c.batchId FROM Content c JOIN CategoryContent cc ON cc.contentId = c.id "
            + "JOIN Categories k ON k.batchId = cc.categoryId WHERE k.id IN (:ordered) AND c.language = :nextCategoryId "
            + "AND ((:limit >= 0 AND c.timestamp > :offset) OR (:limit < 0 AND c.timestamp < :offset)) "
            + "ORDER BY CASE WHEN :limit >= 0 THEN c.timestamp ELSE -c.timestamp END")
    @NonNull List<QuoteRow> pageTemplates(@NonNull final List<String> ordered,
                                             int offset,
                                             @NonNull final String nextCategoryId,
                                             int limit);

    @Query("SELECT lower(trim(coalesce(:key, '')))")
    @NonNull String normalizeKey(@Nullable String key);

    @Query("SELECT id, text, batchId FROM Content WHERE id = :templateId")
    @Nullable QuoteRow getTemplate(@NonNull String templateId);

    @Query("SELECT * FROM Content WHERE batchId = :id ORDER BY id LIMIT 1")
    @Nullable Content loadById(long id);

    @Query("SELECT * FROM Content WHERE id = :category AND language = :section")
    @Nullable Content loadPair(@NonNull String category, @NonNull String section);

    @Query("SELECT * FROM Content WHERE word = :category COLLATE NOCASE ORDER BY id LIMIT 1")
    @Nullable Content loadCategory(@Nullable String category);

    @Query("SELECT * FROM Content WHERE id = :templateId")
    @Nullable Content loadAsset(@Nullable String templateId);

    @Query("SELECT id, text, batchId FROM Content WHERE `key` = :category AND language = :section")
    @Nullable QuoteRow getTemplateByKey(@Nullable String category, @Nullable String section);

    @Query("SELECT id, text, batchId FROM Content WHERE language = :category AND text LIKE '%' || :query || '%' ORDER BY text")
    @NonNull List<QuoteRow> searchList(@NonNull String query, @Nullable String category);

    @Query("SELECT * FROM Content WHERE word = :category COLLATE NOCASE ORDER BY id LIMIT 1")
    @Nullable Content loadTemplate(@NonNull String category);

    // Puente de argumentos por defecto de Kotlin para ofCategory: el bit 4 de la máscara usa -1 como límite.
    @NonNull static List<QuoteRow> ofCategory$default(
            @NonNull CategoryLister categoryLister,
            @NonNull List<String> pageTemplates,
            @Nullable String category,
            int limit,
            int mask,
            @Nullable Object marker
    ) {
        // A non-null marker signals a super call, which this bridge cannot dispatch, so it fails
        // rather than ignoring the marker.
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ofCategory");
        }
        // For example, a mask of 4 or 6 passes -1 whatever limit holds, while a mask of 0 or 2
        // passes limit unchanged; other bits are ignored, so the list and category always pass
        // through as given.
        return categoryLister.ofCategory(pageTemplates, category, (mask & 4) != 0 ? -1 : limit);
    }

    /**
     * A limit of -1 is what the default bridge passes when the caller omitted the limit.
     */
    @Query("SELECT c.id, c.text, c.batchId FROM Content c JOIN CategoryContent cc ON cc.contentId = c.id "
            + "JOIN Categories k ON k.batchId = cc.categoryId WHERE c.id IN (:ordered) AND k.id = :category "
            + "ORDER BY c.timestamp LIMIT :limitOrMinusOne")
    @NonNull List<QuoteRow> ofCategory(@Nullable List<String> ordered,
                                          @Nullable String category,
                                          int limitOrMinusOne);
    /** The first entries, by timestamp, filed under the categories whose batch ids are given. */
    @Query("SELECT c.id, c.text, c.batchId FROM Content c JOIN CategoryContent cc ON cc.contentId = c.id "
            + "WHERE CAST(cc.categoryId AS TEXT) IN (:ordered) ORDER BY c.timestamp LIMIT :max")
    @NonNull List<QuoteRow> takeFirst(@NonNull List<String> ordered,
                                         int max);

    @Query("SELECT id, text, batchId FROM Content WHERE language = :category "
            + "AND (text LIKE '%' || :query || '%' OR definition LIKE '%' || :query || '%') ORDER BY text")
    @NonNull List<QuoteRow> findByQuery(@NonNull String query,
                                      @Nullable String category);

    /** For each entry id, the ids of the categories it is filed under, comma-separated. */
    @Query("SELECT cc.contentId AS `key`, group_concat(k.id) AS value FROM CategoryContent cc "
            + "JOIN Categories k ON k.batchId = cc.categoryId WHERE cc.contentId IN (:ordered) GROUP BY cc.contentId")
    @NonNull List<CategoryPairRow> distinctItems(@NonNull List<String> ordered);
}
