package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import d8.x_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred back action. Each call hands the captured state to popBackStackFromSubscriptionsEntry.
 */
public final class StateSupplier implements Function0 {
    public final x_2 state;

    public StateSupplier(x_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return ToolkitActivity.popBackStackFromSubscriptionsEntry(this.state);
    }
}
