package activityflow;

import android.app.Activity;

import j.c_2;

import kotlin.jvm.functions.Function0;

/**
 * Holds the activity and listener so the callback itself needs no arguments when fired.
 */
public final class ActivityFlowRequestAction implements Function0 {
    public final Activity activity;
    public final c_2 listener;
    public ActivityFlowRequestAction(Activity activity, c_2 listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final Object invoke() {
        return ActivityFlowScreen.onRequest(this.activity, this.listener);
    }
}
