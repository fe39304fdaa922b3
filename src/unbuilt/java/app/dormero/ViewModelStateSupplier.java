package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import d8.x_2;

import kotlin.jvm.functions.Function0;

/**
 * Deferred back action. Each call hands the captured state to popBackStackFromNavHostEntry.
 */
public final class ViewModelStateSupplier implements Function0 {
    public final x_2 state;

    public ViewModelStateSupplier(x_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return ToolkitActivity.popBackStackFromNavHostEntry(this.state);
    }
}
