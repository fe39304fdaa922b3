/*
 * Adapts the static event handler on AdsGatewayActivity to the single-argument Function1 interface by
 * binding one activity instance to it.
 */
package app.ui.sections;

import com.velmerel.ads.AdsGatewayActivity;

import app.feed.AdsGatewayEvent;
import kotlin.jvm.functions.Function1;

public final class AdsGatewayFunction implements Function1 {
    public final AdsGatewayActivity activity;

    public AdsGatewayFunction(AdsGatewayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p0) {
        // An argument that is not an AdsGatewayEvent fails here with a ClassCastException.
        return AdsGatewayActivity.handleGatewayEvent(
                this.activity,
                (AdsGatewayEvent) p0
        );
    }
}
