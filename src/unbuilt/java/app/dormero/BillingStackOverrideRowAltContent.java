/*
 * Two-argument composable content that fixes an int index when built. Each invoke casts the
 * Composer and the Integer changed flags from Object and forwards them with the index to
 * DormeroToolkit.billingStackOverrideRowAlt.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class BillingStackOverrideRowAltContent implements Function2 {
    public final int index;

    public BillingStackOverrideRowAltContent(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroToolkit.billingStackOverrideRowAlt(this.index, (Composer) composer, (Integer) changed);
    }
}
