/*
 * Zero-argument callback that holds one AbTest and hands it to DormeroAbTestsScreenKt.resetVariant
 * on every invoke, returning whatever that call returns.
 */
package app.dormero;

import com.velmerel.model.AbTest;

import kotlin.jvm.functions.Function0;

public final class AccountSupplier implements Function0 {
    public final AbTest account;

    public AccountSupplier(AbTest account) {
        this.account = account;
    }

    @Override
    public final Object invoke() {
        return DormeroAbTestsScreenKt.resetVariant(this.account);
    }
}
