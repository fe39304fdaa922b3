/*
 * Turns UMP's argument-free consent-info success callback into a call to
 * AdsConsentManager.onConsentUpdated by supplying the ConsentInformation and Activity captured at
 * construction.
 */
package ads;

import com.google.android.ump.ConsentInformation;

import android.app.Activity;

public final class ConsentUpdateSuccessListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    /**
     * The success callback delivers no data, so both values passed on must come from these fields.
     */
    public final ConsentInformation consentInfo;
    public final Activity activity;

    public ConsentUpdateSuccessListener(ConsentInformation consentInformation, Activity activity) {
        this.consentInfo = consentInformation;
        this.activity = activity;
    }

    @Override // ConsentInformation.OnConsentInfoUpdateSuccessListener
    public final void onConsentInfoUpdateSuccess() {
        AdsConsentManager.onConsentUpdated(this.consentInfo, this.activity);
    }
}
