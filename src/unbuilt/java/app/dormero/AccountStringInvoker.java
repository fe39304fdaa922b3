/*
 * One-argument callback bound to one AbTest. Each invoke casts its argument to String and forwards
 * the test and the string to DormeroAbTestsScreenKt.setVariantOverride.
 */
package app.dormero;

import com.velmerel.model.AbTest;

import kotlin.jvm.functions.Function1;

public final class AccountStringInvoker implements Function1 {
    public final AbTest account;

    public AccountStringInvoker(AbTest account) {
        this.account = account;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument throws ClassCastException here, before setVariantOverride runs.
        return DormeroAbTestsScreenKt.setVariantOverride(this.account, (String) value);
    }
}
