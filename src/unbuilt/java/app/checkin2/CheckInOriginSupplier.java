/*
 * Captures a CheckInActivity. Each time it is invoked with no arguments, it returns
 * CheckInActivity.originOf for that same activity.
 */
package app.checkin2;

import com.velmerel.view.checkin.CheckInActivity;

import kotlin.jvm.functions.Function0;

public final class CheckInOriginSupplier implements Function0 {
    public final CheckInActivity activity;

    public CheckInOriginSupplier(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return CheckInActivity.originOf(this.activity);
    }
}
