package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import d8.x_2;

import d8.v_2;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback. The argument must be a v_2, or the cast throws ClassCastException before
 * buildNavHost runs.
 */
public final class ToolkitActivityCallback implements Function1 {
    public final ToolkitActivity activity;
    public final x_2 state;

    public ToolkitActivityCallback(ToolkitActivity activity, x_2 state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object value) {
        return ToolkitActivity.buildNavHost(this.activity, this.state, (v_2) value);
    }
}
