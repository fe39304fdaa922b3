/*
 * Answers whether the user is in variant B of one fixed experiment, and enrolls them through
 * ABTestManager. The check reads an override or the stored variant first, and calls resolveVariant
 * only when that already says B.
 */
package experiments;

import app.model.VariantUtils;
import app.model.Variant;

import com.velmerel.managers.ABTestManager;

/**
 * Controls the Live Activity Onboarding A/B test (AB_LiveActivity_Onboarding_VOC_AND).
 */
public final class LiveActivityOnboardingTest {

    public static final LiveActivityOnboardingTest INSTANCE = new LiveActivityOnboardingTest();
    private LiveActivityOnboardingTest() {}

    private String getExperimentName() {
        return "AB_LiveActivity_Onboarding_VOC_AND";
    }

    /** True if the user is in variant B. */
    public final boolean isVariantActive() {
        String experimentName = this.getExperimentName();
        if (experimentName == null) {
            return false;
        }
        ABTestManager manager = ABTestManager.INSTANCE;
        // An override takes precedence over the current variant; with neither, the answer is false
        // and resolveVariant is not reached.
        String override = manager.getOverride(experimentName);
        String current;
        if (override != null) {
            current = override;
        } else {
            current = manager.getCurrentVariant(experimentName);
            if (current == null) {
                return false;
            }
        }
        Variant variantB = Variant.B;
        Variant currentVariant = VariantUtils.fromName(current);
        if (currentVariant != variantB) {
            return false;
        }
        // Reached only when the read variant maps to B, and the resolved variant must map to B as
        // well.
        return VariantUtils.fromName(manager.resolveVariant(experimentName)) == variantB;
    }

    public final void enroll() {
        String experimentName = this.getExperimentName();
        if (experimentName == null) return;
        ABTestManager manager = ABTestManager.INSTANCE;
        manager.resolveVariant(experimentName);
    }
}
