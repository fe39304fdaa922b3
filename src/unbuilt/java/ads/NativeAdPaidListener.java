/*
 * Forwards AdMob paid events for a native ad to AdsManager2.onNativePaidEvent. It supplies the
 * captured NativeAd and FirebaseAd along with each AdValue.
 */
package ads;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.velmerel.model.FirebaseAd;

public final class NativeAdPaidListener implements OnPaidEventListener {
    public final NativeAd nativeAd;
    /**
     * Needed because onPaidEvent receives only the AdValue, not the ad record it belongs to.
     */
    public final FirebaseAd firebaseAd;

    public NativeAdPaidListener(NativeAd nativeAd, FirebaseAd firebaseAd) {
        this.nativeAd = nativeAd;
        this.firebaseAd = firebaseAd;
    }

    @Override // com.google.android.gms.ads.OnPaidEventListener
    public final void onPaidEvent(AdValue adValue) {
        AdsManager2.onNativePaidEvent(this.nativeAd, this.firebaseAd, adValue);
    }
}
