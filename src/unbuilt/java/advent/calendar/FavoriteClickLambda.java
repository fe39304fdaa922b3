/*
 * No-argument click handler that forwards a callback, the AdventDay, a Context and one
 * MutableState to AdventDayRoute.onFavoriteClick. The Context stays referenced for the object's
 * lifetime, so holding this lambda also keeps that Context reachable.
 */
package advent.calendar;

import android.content.Context;

import com.velmerel.advent.AdventDay;

import kotlin.jvm.functions.Function0;

public final class FavoriteClickLambda implements Function0 {
    public final Function0 callback;
    public final AdventDay day;
    public final Context context;
    public final androidx.compose.runtime.MutableState tracker;

    public FavoriteClickLambda(Function0 callback, AdventDay day, Context context, androidx.compose.runtime.MutableState tracker) {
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
