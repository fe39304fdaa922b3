/*
 * Zero-argument function that returns QuoteManager.getCollectionQuotes() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeCategorySupplier implements Function0 {
    @Override
    public final Object invoke() {
        return QuoteManager.getCollectionQuotes();
    }
}
