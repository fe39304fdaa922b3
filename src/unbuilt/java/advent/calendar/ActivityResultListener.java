package advent.calendar;

import com.velmerel.view.advent.AdventCalendarActivity;

public final class ActivityResultListener implements androidx.activity.result.ActivityResultCallback {
    public final AdventCalendarActivity activity;

    public ActivityResultListener(AdventCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object p0) {
        // The result must be an androidx.activity.result.ActivityResult. The activity is held for as long as this listener lives.
        AdventCalendarActivity.handleActivityResult(this.activity, (androidx.activity.result.ActivityResult) p0);
    }
}
