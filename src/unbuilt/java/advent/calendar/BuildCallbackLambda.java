/*
 * Defers AdventCalendarActivity.buildCallback(activity, callback) until invoked with no arguments.
 * Both references are fixed at construction, and each invoke returns the result as is.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

import kotlin.jvm.functions.Function0;

public final class BuildCallbackLambda implements Function0 {
    public final AdventCalendarActivity activity;
    public final Function0 callback;

    public BuildCallbackLambda(AdventCalendarActivity activity, Function0 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        return AdventCalendarActivity.buildCallback(this.activity, this.callback);
    }
}
