package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import d8.x_2;

import d8.k_2;

import x.b_2;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

/**
 * Four-argument composable destination content. Scope must be a b_2, entry a k_2 and changed an
 * Integer, in that order.
 */
public final class ToolkitActivityFourArgs implements Function4 {
    public final ToolkitActivity activity;
    public final x_2 state;

    public ToolkitActivityFourArgs(ToolkitActivity activity, x_2 state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        return ToolkitActivity.mainComposableEntry(this.activity, this.state, (b_2) scope, (k_2) entry, (Composer) composer, (Integer) changed);
    }
}
