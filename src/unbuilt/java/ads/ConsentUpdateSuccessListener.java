package ads;

import android.app.Activity;

/**
 * Captures the consent information and Activity so the success callback, which takes no arguments,
 * can pass them on.
 */
public final class ConsentUpdateSuccessListener implements bg.c_2.b_2 {
    public final bg.c_2 consentInfo;
    public final Activity activity;

    public ConsentUpdateSuccessListener(bg.c_2 consentInformation, Activity activity) {
        this.consentInfo = consentInformation;
        this.activity = activity;
    }

    @Override // bg.c_2.b_2
    public final void onConsentInfoUpdateSuccess() {
        AdsConsentManager.onConsentUpdated(this.consentInfo, this.activity);
    }
}
