/*
 * A no-argument callback that keeps an activity and a result launcher from construction. On each
 * invoke it hands both to ActivityFlowScreen.onLaunch and returns whatever that call returns.
 */
package activityflow;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function0;

public final class ActivityFlowLaunchAction implements Function0 {
    public final Activity activity;
    public final ActivityResultLauncher listener;
    public ActivityFlowLaunchAction(Activity activity, ActivityResultLauncher listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return ActivityFlowScreen.onLaunch(this.activity, this.listener);
    }
}
