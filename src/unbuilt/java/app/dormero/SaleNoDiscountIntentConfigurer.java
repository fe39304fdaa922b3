/*
 * Stateless one-argument callback. It casts the argument to Intent and hands it to
 * DormeroSubscriptionsScreenKt.putSaleNoDiscountExtraEntry, returning that result.
 */
package app.dormero;

import android.content.Intent;

import kotlin.jvm.functions.Function1;

public final class SaleNoDiscountIntentConfigurer implements Function1 {
    @Override
    public final Object invoke(Object value) {
        return DormeroSubscriptionsScreenKt.putSaleNoDiscountExtraEntry((Intent) value);
    }
}
