package app.dormero;

import a1.q1_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred action that passes the captured config to showSalePremiumSheetEntry on each call.
 */
public final class ConfigSupplier implements Function0 {
    public final q1_2 config;

    public ConfigSupplier(q1_2 config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.showSalePremiumSheetEntry(this.config);
    }
}
