/*
 * Function0 that calls CrossPromotionAdsJson.load() on every invoke() and hands the result back
 * unchanged.
 */
package app.model.misc;

import com.velmerel.model.CrossPromotionAdsJson;

import kotlin.jvm.functions.Function0;

public final class CrossPromotionAdsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return CrossPromotionAdsJson.load();
    }
}
