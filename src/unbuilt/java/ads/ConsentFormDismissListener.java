/*
 * Bridges the UMP consent-form dismissal event to AdsConsentManager.onConsentShown. It passes
 * along the Activity captured at construction and the FormError, which UMP passes as null when
 * dismissal had no error.
 */
package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import android.app.Activity;

public final class ConsentFormDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final Activity activity;

    public ConsentFormDismissListener(Activity activity) {
        this.activity = activity;
    }

    @Override // ConsentForm.OnConsentFormDismissedListener
    public final void onConsentFormDismissed(FormError error) {
        AdsConsentManager.onConsentShown(this.activity, error);
    }
}
