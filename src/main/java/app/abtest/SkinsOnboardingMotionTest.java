/*
 * Reads the flag AB_Skins_Onb_Mot_AND with readValue and parses it into a Variant.
 */
package app.abtest;

import com.velmerel.managers.RemoteConfigManager;

import app.model.Variant;
import model.VariantParser;

public final class SkinsOnboardingMotionTest {
    public static final SkinsOnboardingMotionTest INSTANCE = new SkinsOnboardingMotionTest();

    private SkinsOnboardingMotionTest() {
    }

    public final boolean isSkinsEnabled() {
        // Any variant other than A counts as enabled, not only B.
        return getSkinsVariant() != Variant.A;
    }

    public final Variant getSkinsVariant() {
        return VariantParser.parse(RemoteConfigManager.INSTANCE.readValue("AB_Skins_Onb_Mot_AND"));
    }
}
