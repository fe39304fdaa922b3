package activityflow;

import a1.j4_2;
import a1.l_2;

import android.app.Activity;

import fw.o_2;

import j.c_2;

/**
 * Captures the same six values as ActivityFlowInvoker but routes to recomposeContent rather than
 * recomposeScreen.
 */
public final class ActivityFlowInvokerAlt implements o_2 {
    public final int count;
    public final Activity activity;
    public final boolean flag;
    public final j4_2 config;
    public final c_2 listener;
    public final int limit;
    public ActivityFlowInvokerAlt(Activity activity, j4_2 config, c_2 listener, boolean flag, int count, int limit) {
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
        return ActivityFlowScreen.recomposeContent(this.activity, this.config, this.listener, this.flag, this.count, this.limit, (l_2)composer, (Integer)changed);
    }
}
