/*
 * Reports AdMob paid events for an interstitial ad. It forwards the captured InterstitialAd and
 * FirebaseAd, plus each incoming AdValue, to AdsManager2.InterstitialCallback.logPaidEvent.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.velmerel.model.FirebaseAd;

public final class InterstitialPaidListener implements OnPaidEventListener {
    public final InterstitialAd interstitialAd;
    /**
     * Pairs the ad with its FirebaseAd record, because the paid-event callback carries only the
     * AdValue.
     */
    public final FirebaseAd firebaseAd;

    public InterstitialPaidListener(InterstitialAd interstitialAd, FirebaseAd firebaseAd) {
        this.interstitialAd = interstitialAd;
        this.firebaseAd = firebaseAd;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        AdsManager2.InterstitialCallback.logPaidEvent(this.interstitialAd, this.firebaseAd, adValue);
    }
}
