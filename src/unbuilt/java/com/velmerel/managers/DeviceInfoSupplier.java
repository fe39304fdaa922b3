/*
 * Zero-argument function returning App.getAbTestsSource() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class DeviceInfoSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getAbTestsSource();
    }
}
