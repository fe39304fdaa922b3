/*
 * Function0 that returns SettingsPanel.getSharedPreferences() on each invoke.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class SettingsProvider implements Function0 {
    @Override
    public final Object invoke() {
        return SettingsPanel.getSharedPreferences();
    }
}
