/*
 * Turns AdventCalendarActivity.renderContent into a two-argument function. The stored activity and
 * key go first, and the Composer and Integer from each call are cast, so other types throw
 * ClassCastException.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

public final class AdventActivityBinaryForwarder implements kotlin.jvm.functions.Function2 {
    public final AdventCalendarActivity activity;
    public final String key;

    public AdventActivityBinaryForwarder(AdventCalendarActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return AdventCalendarActivity.renderContent(this.activity, this.key, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
