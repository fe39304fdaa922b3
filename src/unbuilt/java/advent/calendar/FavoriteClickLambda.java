package advent.calendar;

import android.content.Context;

import com.velmerel.advent.AdventDay;

import kotlin.jvm.functions.Function0;

/**
 * Holds the context reference for as long as this object lives. All four values pass unchanged to
 * onFavoriteClick.
 */
public final class FavoriteClickLambda implements Function0 {
    public final Function0 callback;
    public final AdventDay day;
    public final Context context;
    public final a1.q1_2 tracker;

    public FavoriteClickLambda(Function0 callback, AdventDay day, Context context, a1.q1_2 tracker) {
        this.callback = callback;
        this.day = day;
        this.context = context;
        this.tracker = tracker;
    }

    @Override
    public final Object invoke() {
        return AdventDayRoute.onFavoriteClick(this.callback, this.day, this.context, this.tracker);
    }
}
