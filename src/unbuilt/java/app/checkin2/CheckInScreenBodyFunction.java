/*
 * Each call passes the captured activity, together with the Composer and Integer arguments, to
 * CheckInActivity.renderScreenBody and returns its result.
 */
package app.checkin2;

import com.velmerel.view.checkin.CheckInActivity;

public final class CheckInScreenBodyFunction implements fw.Function2 {
    public final CheckInActivity activity;

    public CheckInScreenBodyFunction(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return CheckInActivity.renderScreenBody(this.activity, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
