/*
 * Zero-argument callback capturing a ToolkitActivity. Each invoke calls the static
 * ToolkitActivity.setVerticalOrientationEntry with it and returns the result unchanged.
 */
package app.dormero;

import com.velmerel.view.dormero.ToolkitActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityAccessor implements Function0 {
    public final ToolkitActivity activity;

    public ActivityAccessor(ToolkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return ToolkitActivity.setVerticalOrientationEntry(this.activity);
    }
}
