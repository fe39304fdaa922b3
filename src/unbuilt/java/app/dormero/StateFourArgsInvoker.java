package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import d8.x_2;

import d8.k_2;

import x.b_2;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

/**
 * Four-argument composable content for the A/B tests destination. The argument order is scope,
 * entry, composer, changed.
 */
public final class StateFourArgsInvoker implements Function4 {
    public final x_2 state;

    public StateFourArgsInvoker(x_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object entry, Object composer, Object changed) {
        return ToolkitActivity.abTestsScreenEntry(this.state, (b_2) scope, (k_2) entry, (Composer) composer, (Integer) changed);
    }
}
