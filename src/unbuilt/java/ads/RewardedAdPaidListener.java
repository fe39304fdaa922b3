/*
 * Logs AdMob paid events for a rewarded ad. Each AdValue goes to
 * AdsManager2.RewardedCallback.logPaidEvent together with the RewardedAd and FirebaseAd captured
 * at construction.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.velmerel.model.FirebaseAd;

public final class RewardedAdPaidListener implements OnPaidEventListener {
    public final RewardedAd rewardedAd;
    /**
     * Supplies the ad's record, because the paid-event callback itself carries only the AdValue.
     */
    public final FirebaseAd firebaseAd;

    public RewardedAdPaidListener(RewardedAd rewardedAd, FirebaseAd firebaseAd) {
        this.rewardedAd = rewardedAd;
        this.firebaseAd = firebaseAd;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        AdsManager2.RewardedCallback.logPaidEvent(this.rewardedAd, this.firebaseAd, adValue);
    }
}
