/*
 * Zero-argument function returning SettingsManager.newFlow() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class SocialAppsSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return SettingsManager.newFlow();
    }
}
