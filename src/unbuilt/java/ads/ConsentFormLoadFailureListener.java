/*
 * Stateless bridge that forwards the FormError of a failed UMP consent-form load to
 * AdsConsentManager.onConsentLoadError.
 */
package ads;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentFormLoadFailureListener implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    @Override // UserMessagingPlatform.OnConsentFormLoadFailureListener
    public final void onConsentFormLoadFailure(FormError error) {
        AdsConsentManager.onConsentLoadError(error);
    }
}
