/*
 * Zero-argument function returning App.getWidgetStore() on every invoke.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class DeviceTokenSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return App.getWidgetStore();
    }
}
