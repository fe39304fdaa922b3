package activityflow;

import a1.j4_2;
import a1.l_2;

import android.app.Activity;

import fw.o_2;

import j.c_2;

/**
 * The six values are captured once and passed unchanged on every call. Only composer and changed
 * vary between invocations.
 */
public final class ActivityFlowInvoker implements o_2 {
    public final int count;
    public final Activity activity;
    public final boolean flag;
    public final j4_2 config;
    public final c_2 listener;
    public final int limit;
    public ActivityFlowInvoker(Activity activity, j4_2 config, c_2 listener, boolean flag, int count, int limit) {
        this.activity = activity;
        this.config = config;
        this.listener = listener;
        this.flag = flag;
        this.count = count;
        this.limit = limit;
    }

    /**
     * changed must be an Integer and composer an l_2, or the casts throw ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        return ActivityFlowScreen.recomposeScreen(this.activity, this.config, this.listener, this.flag, this.count, this.limit, (l_2)composer, (Integer)changed);
    }
}
