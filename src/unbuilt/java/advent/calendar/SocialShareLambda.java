package advent.calendar;

import android.app.Activity;

import com.velmerel.advent.AdventDay;
import com.velmerel.advent.ShareTarget;

import kotlin.jvm.functions.Function0;

/**
 * Holds the same captures as ShareTappedLambda, plus the ShareTarget chosen at call time. The
 * argument must be a ShareTarget or the cast throws.
 */
public final class SocialShareLambda implements fw.k_2 {
    public final AdventDay day;
    public final Activity activity;
    public final Function0 callback;
    public final h.h_2 host;
    public final ez.p0_2 scope;
    public final x1.c_2 repository;
    public final a1.q1_2 tracker;

    public SocialShareLambda(AdventDay day, Activity activity, Function0 callback, h.h_2 host, ez.p0_2 scope, x1.c_2 repository, a1.q1_2 tracker) {
        this.day = day;
        this.activity = activity;
        this.callback = callback;
        this.host = host;
        this.scope = scope;
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventDayRoute.onSocialShare(this.day, this.activity, this.callback, this.host, this.scope, this.repository, this.tracker, (ShareTarget) p0);
    }
}
