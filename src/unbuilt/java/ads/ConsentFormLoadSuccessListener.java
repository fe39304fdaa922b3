package ads;

import android.app.Activity;

/**
 * The Activity is captured because the load callback supplies only the form.
 */
public final class ConsentFormLoadSuccessListener implements bg.f_2.b_2 {
    public final Activity activity;

    public ConsentFormLoadSuccessListener(Activity activity) {
        this.activity = activity;
    }

    @Override // bg.f_2.b_2
    public final void onConsentFormLoadSuccess(bg.b_2 consentForm) {
        AdsConsentManager.onConsentLoaded(this.activity, consentForm);
    }
}
