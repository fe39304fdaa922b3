/*
 * Captures an activity, a Compose State, a result launcher, a flag and two ints when it is built.
 * Each invoke with a composer and a changed value passes all of them unchanged to
 * ActivityFlowScreen.recomposeScreen and returns that call's result.
 */
package activityflow;

import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import android.app.Activity;

import kotlin.jvm.functions.Function2;

import androidx.activity.result.ActivityResultLauncher;

public final class ActivityFlowInvoker implements Function2 {
    public final int count;
    public final Activity activity;
    public final boolean flag;
    public final State config;
    public final ActivityResultLauncher listener;
    public final int limit;
    /**
     * The fields are final and set only here, so repeated invokes differ only in the composer and
     * changed values. The parameters arrive in the same order that recomposeScreen takes them.
     */
    public ActivityFlowInvoker(Activity activity, State config, ActivityResultLauncher listener, boolean flag, int count, int limit) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        this.flag = flag;
        this.count = count;
        this.limit = limit;
    }

    /**
     * changed must be an Integer and composer a Composer, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        return ActivityFlowScreen.recomposeScreen(this.activity, this.config, this.listener, this.flag, this.count, this.limit, (Composer)composer, (Integer)changed);
    }
}
