/*
 * Maps the user's assignment in one fixed experiment to a Variant by asking the shared
 * ABTestManager, and reports whether that assignment is B.
 */
package experiments;

import app.model.VariantUtils;
import app.model.Variant;

import com.velmerel.managers.ABTestManager;

/**
 * Controls the Live Activity Sale Offer A/B test (AB_LiveActivity_SaleOffer_VOC_AND).
 */
public final class LiveActivitySaleOfferTest {

    public static final LiveActivitySaleOfferTest INSTANCE = new LiveActivitySaleOfferTest();
    private LiveActivitySaleOfferTest() {}

    private String getExperimentName() {
        return "AB_LiveActivity_SaleOffer_VOC_AND";
    }

    /**
     * Each call goes through getVariant and resolveVariant again; no result is cached here.
     */
    public final boolean isVariantB() {
        return getVariant() == Variant.B;
    }

    public final Variant getVariant() {
        String experimentName = this.getExperimentName();
        if (experimentName == null) {
            return Variant.A;
        }
        ABTestManager manager = ABTestManager.INSTANCE;
        // VariantUtils.fromName turns the returned name into a Variant.
        return VariantUtils.fromName(manager.resolveVariant(experimentName));
    }
}
