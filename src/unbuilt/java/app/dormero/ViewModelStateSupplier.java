/*
 * Zero-argument callback capturing a NavHostController. Each invoke passes it to
 * ToolkitActivity.popBackStackFromNavHostEntry and returns that call's result unchanged.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function0;

public final class ViewModelStateSupplier implements Function0 {
    public final NavHostController state;

    public ViewModelStateSupplier(NavHostController state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        return ToolkitActivity.popBackStackFromNavHostEntry(this.state);
    }
}
