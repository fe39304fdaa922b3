/*
 * Two-argument composable content bound to one ToolkitActivity. On each invoke it passes the
 * activity, the cast Composer and the Integer changed flags to the static
 * ToolkitActivity.toolkitThemedContentEntry.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ToolkitActivityRouter implements Function2 {
    public final ToolkitActivity activity;

    public ToolkitActivityRouter(ToolkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return ToolkitActivity.toolkitThemedContentEntry(this.activity, (Composer) composer, (Integer) changed);
    }
}
