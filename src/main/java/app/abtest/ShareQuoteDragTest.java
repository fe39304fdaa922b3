/*
 * Reports the variant of the A/B flag AB_ShareQuoteDrag_VOC_AN, read from RemoteConfigManager and
 * parsed by VariantParser.
 */
package app.abtest;

import com.velmerel.managers.RemoteConfigManager;

import app.model.Variant;
import model.VariantParser;

public final class ShareQuoteDragTest {
    public static final ShareQuoteDragTest INSTANCE = new ShareQuoteDragTest();

    private ShareQuoteDragTest() {
    }

    private final String getFlagKey() {
        return "AB_ShareQuoteDrag_VOC_AN";
    }

    public final boolean isShareDragVariantB() {
        // True only when the parsed variant is B.
        return getShareDragVariant() == Variant.B;
    }

    public final void loadShareDragFlag() {
        String flagKey = getFlagKey();
        // getFlagKey always returns a non-null constant, so this check and the one in
        // getShareDragVariant never return early.
        if (flagKey == null) {
            return;
        }
        // The value is fetched and then discarded.
        RemoteConfigManager.INSTANCE.getValue(flagKey);
    }

    public final Variant getShareDragVariant() {
        String flagKey = getFlagKey();
        if (flagKey == null) {
            return Variant.A;
        }
        return VariantParser.parse(RemoteConfigManager.INSTANCE.getValue(flagKey));
    }
}
