/*
 * Zero-argument callback that captures one AccountManager when built and passes it to
 * DormeroToolkit.setPremiumTierEntry on each invoke, returning that call's result unchanged.
 */
package app.dormero;

import com.velmerel.managers.AccountManager;

import kotlin.jvm.functions.Function0;

public final class AccountManagerSupplier implements Function0 {
    public final AccountManager manager;

    public AccountManagerSupplier(AccountManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object invoke() {
        return DormeroToolkit.setPremiumTierEntry(this.manager);
    }
}
