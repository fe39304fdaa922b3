/*
 * Stateless Function0 that calls AdsConsentManager.getPreferences on every invoke, with no
 * caching.
 */
package ads;

import kotlin.jvm.functions.Function0;

public final class PreferencesSupplier implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return AdsConsentManager.getPreferences();
    }
}
