/*
 * Turns AdventCalendarActivity.renderOverlay into a two-argument function. Activity and key are
 * fixed, and each call's two arguments are cast to Composer and Integer before forwarding.
 */
package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

public final class AdventBinaryForwarder implements kotlin.jvm.functions.Function2 {
    public final AdventCalendarActivity activity;
    public final String key;

    public AdventBinaryForwarder(AdventCalendarActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return AdventCalendarActivity.renderOverlay(this.activity, this.key, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
