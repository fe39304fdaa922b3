/*
 * Hands each native ad the AdMob loader delivers to AdsManager2.bindNativeAd, paired with the
 * FirebaseAd captured when the listener was built.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velmerel.model.FirebaseAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final FirebaseAd firebaseAd;

    public NativeAdLoadedListener(FirebaseAd firebaseAd) {
        this.firebaseAd = firebaseAd;
    }

    @Override // com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdsManager2.bindNativeAd(this.firebaseAd, nativeAd);
    }
}
