package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.navigation.NavHostController;

import androidx.navigation.NavGraphBuilder;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback. The argument must be a NavGraphBuilder, or the cast throws ClassCastException before
 * buildNavHost runs.
 */
public final class ToolkitActivityCallback implements Function1 {
    public final ToolkitActivity activity;
    public final NavHostController state;

    public ToolkitActivityCallback(ToolkitActivity activity, NavHostController state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        return ToolkitActivity.buildNavHost(this.activity, this.state, (NavGraphBuilder) value);
    }
}
