/*
 * Function that passes each QuoteRow, together with the captured repository, to
 * ContentRepository.rowToUserQuoteAlt; any other argument type fails the cast.
 */
package app.quotes;

import kotlin.jvm.functions.Function1;

import app.domain.listing.QuoteRow;

public final class QuoteBatchMapper implements Function1 {
    public final ContentRepository repository;

    public QuoteBatchMapper(ContentRepository repository) {
        this.repository = repository;
    }

    @Override
    public final Object invoke(Object p1) {
        return ContentRepository.rowToUserQuoteAlt(repository, (QuoteRow) p1);
    }
}
