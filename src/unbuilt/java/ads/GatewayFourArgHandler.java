package ads;

import com.velmerel.ads.AdsGatewayActivity;

public final class GatewayFourArgHandler implements fw.q_2 {
    public final AdsGatewayActivity gateway;

    public GatewayFourArgHandler(AdsGatewayActivity adsGatewayActivity) {
        this.gateway = adsGatewayActivity;
    }

    /**
     * Arguments are cast positionally; a wrong type in any slot throws ClassCastException.
     */
    @Override // fw.q_2
    public final Object invoke(Object first, Object second, Object third, Object fourth) {
        return AdsGatewayActivity.routeLaunchEffect(this.gateway, (x.b_2) first, (d8.k_2) second, (a1.l_2) third, (Integer) fourth);
    }
}
