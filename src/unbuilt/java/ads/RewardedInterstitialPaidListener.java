/*
 * Logs AdMob paid events for a rewarded interstitial ad. It passes the captured
 * RewardedInterstitialAd, its FirebaseAd and each AdValue to
 * AdsManager2.RewardedInterstitialCallback.logPaidEvent, which is separate from the plain rewarded
 * and interstitial routes.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.velmerel.model.FirebaseAd;

public final class RewardedInterstitialPaidListener implements OnPaidEventListener {
    public final RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Captured at construction, since onPaidEvent delivers only the AdValue and not the ad record.
     */
    public final FirebaseAd firebaseAd;

    public RewardedInterstitialPaidListener(RewardedInterstitialAd rewardedInterstitialAd, FirebaseAd firebaseAd) {
        this.rewardedInterstitialAd = rewardedInterstitialAd;
        this.firebaseAd = firebaseAd;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        AdsManager2.RewardedInterstitialCallback.logPaidEvent(this.rewardedInterstitialAd, this.firebaseAd, adValue);
    }
}
