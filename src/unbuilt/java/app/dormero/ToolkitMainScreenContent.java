/*
 * Two-argument composable content holding a NavHostController and a ToolkitActivity. Each invoke
 * passes them, controller first, with the cast Composer and Integer changed flags to
 * ToolkitActivity.mainScreenEntry. Note that this order reverses the one in
 * ToolkitActivityFourArgs.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ToolkitMainScreenContent implements Function2 {
    public final NavHostController state;
    public final ToolkitActivity activity;

    public ToolkitMainScreenContent(NavHostController state, ToolkitActivity activity) {
        this.state = state;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ToolkitActivity.mainScreenEntry(this.state, this.activity, (Composer) composer, (Integer) changed);
    }
}
