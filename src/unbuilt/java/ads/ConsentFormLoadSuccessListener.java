/*
 * Forwards a UMP ConsentForm that loaded successfully to AdsConsentManager.onConsentLoaded,
 * together with the Activity captured at construction.
 */
package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;

public final class ConsentFormLoadSuccessListener implements UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    /**
     * Stays referenced until the asynchronous load callback fires, because the callback itself
     * carries no Activity.
     */
    public final Activity activity;

    public ConsentFormLoadSuccessListener(Activity activity) {
        this.activity = activity;
    }

    @Override // UserMessagingPlatform.OnConsentFormLoadSuccessListener
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        AdsConsentManager.onConsentLoaded(this.activity, consentForm);
    }
}
