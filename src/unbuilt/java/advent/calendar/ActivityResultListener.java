package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

public final class ActivityResultListener implements j.b_2 {
    public final AdventCalendarActivity activity;

    public ActivityResultListener(AdventCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object p0) {
        // The result must be a j.a_2. The activity is held for as long as this listener lives.
        AdventCalendarActivity.handleActivityResult(this.activity, (j.a_2) p0);
    }
}
