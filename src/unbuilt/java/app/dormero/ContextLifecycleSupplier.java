/*
 * Zero-argument callback that captures a c_2 value and a ComponentActivity when built. Each invoke
 * passes both, in that order, to DormeroSubscriptionsScreenKt.launchSalePaywallEntry and returns
 * what that call gives back.
 */
package app.dormero;

import androidx.activity.ComponentActivity;

import up.c_2;

import kotlin.jvm.functions.Function0;

public final class ContextLifecycleSupplier implements Function0 {
    public final c_2 component;
    public final ComponentActivity lifecycleOwner;

    public ContextLifecycleSupplier(c_2 component, ComponentActivity lifecycleOwner) {
        this.component = component;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final Object invoke() {
        return DormeroSubscriptionsScreenKt.launchSalePaywallEntry(this.component, this.lifecycleOwner);
    }
}
