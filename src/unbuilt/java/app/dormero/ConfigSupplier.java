/*
 * Zero-argument callback holding one MutableState. Every invoke forwards it to
 * DormeroSubscriptionsScreenKt.showSalePremiumSheetEntry and returns that result as is.
 */
package app.dormero;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class ConfigSupplier implements Function0 {
    public final MutableState config;

    public ConfigSupplier(MutableState config) {
        this.config = config;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.showSalePremiumSheetEntry(this.config);
    }
}
