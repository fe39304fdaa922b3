/*
 * Declares the quote data source: lookups of categories, collections, quotes and tags by string
 * key, list filtering and limiting, occurrence lookup, and sync status. The static $default
 * helpers stand in for omitted arguments. Each set bit in their mask marks a parameter the caller
 * left out, which is then replaced by its default before the call goes on to the real method. A
 * non-null final argument always throws.
 */
package app.quotes;

import com.velmerel.model.Category;
import com.velmerel.model.UserQuote;

import app.model.WordDetails;
import app.model.WordSummary;

import java.util.List;

public interface QuoteRepository {

    /**
     * Bit 2 sets i to -1, and bits 4 and 8 set z and z2 to false. No bit is checked for strArr, so
     * it is always passed through; a mask of 14 calls getQuotes(strArr, -1, false, false).
     */
    static List getQuotes$default(QuoteRepository quoteRepository, String[] strArr, int i, boolean z, boolean z2, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getQuotes");
        }
        if ((i2 & 2) != 0) {
            i = -1;
        }
        return quoteRepository.getQuotes(strArr, i, (i2 & 4) != 0 ? false : z, (i2 & 8) != 0 ? false : z2);
    }

    /**
     * Bit 1 defaults z and bit 2 defaults z2, both to false; a mask of 2 with z true calls
     * getSections(true, false).
     */
    static List getSections$default(QuoteRepository quoteRepository, boolean z, boolean z2, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSections");
        }
        if ((i & 1) != 0) {
            z = false;
        }
        return quoteRepository.getSections(z, (i & 2) != 0 ? false : z2);
    }

    List<Category> filterQuotes(List<String> list);

    WordSummary getCollectionByName(String str);

    WordSummary getCollectionByPair(String str, String str2);

    List<Category> getAllQuotes();

    Category getCategoryByName(String str);

    Category getCategoryById(String str);

    WordDetails getQuoteSummary(String str);

    WordDetails getQuoteDetail(String str);

    String getQuoteText(String str);

    UserQuote getUserQuote(String str);

    List getTagQuotes(String str);

    List getQuotesByTag(String str);

    List getOccurrences(List list, int i, int i2);

    /**
     * Only bit 4, for i2, has a default. For example, a mask of 4 turns getOccurrences(list, 5, 9)
     * into getOccurrences(list, 5, -1), while list and i are always forwarded unchanged.
     */
    static List getOccurrences$default(QuoteRepository quoteRepository, List list, int i, int i2, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getOccurrences");
        }
        if ((i3 & 4) != 0) {
            i2 = -1;
        }
        return quoteRepository.getOccurrences(list, i, i2);
    }

    boolean hasQuote(String str, String str2);

    boolean isSyncing();

    List limitQuotes(List list, int i);

    /**
     * i, z and z2 are the parameters getQuotes$default can fill with -1, false and false.
     */
    List getQuotes(String[] strArr, int i, boolean z, boolean z2);

    List getSections(boolean disableWallpaper, boolean isPremium);
}
