/*
 * Maps the user's assignment in one fixed experiment to a Variant through ABTestManager. It also
 * offers a B check and an enroll step that makes the same resolve call without using its answer.
 */
package experiments;

import app.model.VariantUtils;
import app.model.Variant;

import com.velmerel.managers.ABTestManager;

/**
 * Controls the Share Quote Drag A/B test (AB_ShareQuoteDrag_VOC_AN).
 */
public final class ShareQuoteDragTest {

    public static final ShareQuoteDragTest INSTANCE = new ShareQuoteDragTest();
    private ShareQuoteDragTest() {}

    private String getExperimentName() {
        return "AB_ShareQuoteDrag_VOC_AN";
    }

    public final boolean isVariantB() {
        return getVariant() == Variant.B;
    }

    /**
     * Discards what resolveVariant returns, so only its effect inside ABTestManager matters;
     * getVariant and isVariantB make the same call as well.
     */
    public final void enroll() {
        String experimentName = this.getExperimentName();
        if (experimentName == null) return;
        ABTestManager manager = ABTestManager.INSTANCE;
        manager.resolveVariant(experimentName);
    }

    public final Variant getVariant() {
        String experimentName = this.getExperimentName();
        if (experimentName == null) {
            return Variant.A;
        }
        ABTestManager manager = ABTestManager.INSTANCE;
        return VariantUtils.fromName(manager.resolveVariant(experimentName));
    }
}
