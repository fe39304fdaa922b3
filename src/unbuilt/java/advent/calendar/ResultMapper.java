package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

/**
 * Holds no state, so a single instance can be shared across uses.
 */
public final class ResultMapper implements fw.k_2 {
    @Override
    public final Object invoke(Object obj) {
        return AdventCalendarActivity.applySemantics((t2.a0_2) obj);
    }
}
