/*
 * Zero-argument callback holding a NavHostController. Each invoke passes it to
 * ToolkitActivity.popBackStackFromSubscriptionsEntry and returns that call's result.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;

public final class StateSupplier implements Function0 {
    public final NavHostController state;

    public StateSupplier(NavHostController state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return ToolkitActivity.popBackStackFromSubscriptionsEntry(this.state);
    }
}
