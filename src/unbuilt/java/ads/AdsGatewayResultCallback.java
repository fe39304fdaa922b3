/*
 * Adapts AdsResultCallback to an AdsGatewayActivity by passing each success flag and message,
 * unchanged, to the activity's static routeRequestAd together with the stored gateway.
 */
package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class AdsGatewayResultCallback implements AdsResultCallback {
    public final AdsGatewayActivity gateway;

    public AdsGatewayResultCallback(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    @Override // ads.AdsResultCallback
    public final void onResult(boolean success, String message) {
        AdsGatewayActivity.routeRequestAd(this.gateway, success, message);
    }
}
