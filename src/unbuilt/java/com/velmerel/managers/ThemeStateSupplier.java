/*
 * Zero-argument function that returns QuoteManager.getAllQuotes() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ThemeStateSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return QuoteManager.getAllQuotes();
    }
}
