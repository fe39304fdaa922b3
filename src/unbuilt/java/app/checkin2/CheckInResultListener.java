/*
 * Routes each result that arrives through onActivityResult to CheckInActivity.dispatchResult for
 * the captured activity. The result must be a j.ThemeDataSupplier, or the cast throws
 * ClassCastException.
 */
package app.checkin2;

import com.velmerel.view.checkin.CheckInActivity;

public final class CheckInResultListener implements j.PremiumDataSupplier {
    public final CheckInActivity activity;

    public CheckInResultListener(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object result) {
        CheckInActivity.dispatchResult(this.activity, (j.ThemeDataSupplier) result);
    }
}
