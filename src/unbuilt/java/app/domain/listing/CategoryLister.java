/*
 * Declares the queries over QuoteEntity and QuoteRow data: lookups by id, key, category or
 * template, text search, and list operations for paging, truncating and removing duplicates. A
 * static bridge fills in the Kotlin default argument for ofCategory before it calls the
 * implementation. Lookups that may miss are declared nullable, while the list methods are declared
 * to return non-null lists.
 */
package app.domain.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import quotes.QuoteEntity;

public interface CategoryLister {

    @NonNull List<QuoteEntity> pageTemplates(@NonNull final List<QuoteEntity> ordered,
                                             int offset,
                                             @NonNull final String nextCategoryId,
                                             int limit);

    @NonNull String normalizeKey(@Nullable String key);

    @Nullable QuoteRow getTemplate(@NonNull String templateId);

    @Nullable QuoteEntity loadById(long id);

    @NonNull QuoteEntity loadPair(@NonNull String category, @NonNull String section);

    @Nullable QuoteEntity loadCategory(@Nullable String category);

    @Nullable QuoteEntity loadAsset(@Nullable String templateId);

    @Nullable QuoteRow getTemplateByKey(@Nullable String category, @Nullable String section);

    @NonNull List<QuoteEntity> searchList(@NonNull String query, @Nullable String category);

    @Nullable QuoteEntity loadTemplate(@NonNull String category);

    // Puente de argumentos por defecto de Kotlin para ofCategory: el bit 4 de la máscara usa -1 como límite.
    @NonNull static List<QuoteEntity> ofCategory$default(
            @NonNull CategoryLister categoryLister,
            @NonNull List<QuoteEntity> pageTemplates,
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
    @NonNull List<QuoteEntity> ofCategory(@Nullable List<QuoteEntity> ordered,
                                          @Nullable String category,
                                          int limitOrMinusOne);
    @NonNull List<QuoteEntity> takeFirst(@NonNull List<QuoteEntity> ordered,
                                         int max);

    @NonNull List<String> findByQuery(@NonNull String query,
                                      @Nullable String category);

    @NonNull List<QuoteEntity> distinctItems(@NonNull List<QuoteEntity> ordered);
}
