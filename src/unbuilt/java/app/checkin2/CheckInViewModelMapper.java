/*
 * Passes its p5.ThemeDataSupplier argument, with the captured activity, to
 * CheckInActivity.createViewModel and returns the result. Any other argument type throws
 * ClassCastException.
 */
package app.checkin2;

import com.velmerel.view.checkin.CheckInActivity;

public final class CheckInViewModelMapper implements fw.Function1 {
    public final CheckInActivity activity;

    public CheckInViewModelMapper(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        return CheckInActivity.createViewModel(this.activity, (p5.ThemeDataSupplier) p0);
    }
}
