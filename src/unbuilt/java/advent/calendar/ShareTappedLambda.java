package advent.calendar;

import android.app.Activity;

import com.velmerel.advent.AdventDay;

import kotlin.jvm.functions.Function0;

/**
 * Takes no arguments. onShareTapped gets the same seven references on every call, so a new
 * instance is needed when the day or activity changes.
 */
public final class ShareTappedLambda implements Function0 {
    public final AdventDay day;
    public final Activity activity;
    public final Function0 callback;
    public final h.h_2 host;
    public final ez.p0_2 scope;
    public final x1.c_2 repository;
    public final a1.q1_2 tracker;

    public ShareTappedLambda(AdventDay day, Activity activity, Function0 callback, h.h_2 host, ez.p0_2 scope, x1.c_2 repository, a1.q1_2 tracker) {
        this.day = day;
        this.activity = activity;
        this.callback = callback;
        this.host = host;
        this.scope = scope;
        this.repository = repository;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onShareTapped(this.day, this.activity, this.callback, this.host, this.scope, this.repository, this.tracker);
    }
}
