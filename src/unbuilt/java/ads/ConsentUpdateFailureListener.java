/*
 * Stateless bridge that passes the FormError of a failed consent-info update to
 * AdsConsentManager.onConsentInfoError.
 */
package ads;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

public final class ConsentUpdateFailureListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    @Override // ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError error) {
        AdsConsentManager.onConsentInfoError(error);
    }
}
