/*
 * Reports the variant of a remote-config A/B flag. getFlagKey returns null, so every method takes
 * its null branch without calling RemoteConfigManager: isPlaceholderVariantB and isPlaceholderOn
 * return false, and getPlaceholderVariant returns Variant.A.
 */
package app.abtest;

import com.velmerel.managers.RemoteConfigManager;

import app.model.Variant;
import model.VariantParser;

public final class PlaceholderAbTest {
    public static final PlaceholderAbTest INSTANCE = new PlaceholderAbTest();

    private PlaceholderAbTest() {
    }

    private final String getFlagKey() {
        return null;
    }

    public final boolean isPlaceholderVariantB() {
        String flagKey = getFlagKey();
        if (flagKey == null) {
            return false;
        }
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.INSTANCE;
        // With a key set, findValue ensures that only an existing entry is parsed and compared
        // with Variant.B.
        if (remoteConfigManager.findValue(flagKey) == null) {
            return false;
        }
        return VariantParser.parse(remoteConfigManager.getValue(flagKey)) == Variant.B;
    }

    public final boolean isPlaceholderOn() {
        return getPlaceholderVariant() == Variant.B;
    }

    public final Variant getPlaceholderVariant() {
        String flagKey = getFlagKey();
        if (flagKey == null) {
            return Variant.A;
        }
        // Unlike isPlaceholderVariantB, this path has no findValue check and parses whatever
        // getValue returns.
        return VariantParser.parse(RemoteConfigManager.INSTANCE.getValue(flagKey));
    }
}
