/*
 * Zero-argument function that returns PastQuotesManager.getLocalSource() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class ReminderRulesSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return PastQuotesManager.getLocalSource();
    }
}
