/*
 * No-argument supplier that returns CheckInActivity.createViewModelFactory for the captured
 * activity. Nothing is cached, so the call is repeated on every invoke.
 */
package app.checkin2;

import com.velmerel.view.checkin.CheckInActivity;

import kotlin.jvm.functions.Function0;

public final class CheckInViewModelFactorySupplier implements Function0 {
    public final CheckInActivity activity;

    public CheckInViewModelFactorySupplier(CheckInActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return CheckInActivity.createViewModelFactory(this.activity);
    }
}
