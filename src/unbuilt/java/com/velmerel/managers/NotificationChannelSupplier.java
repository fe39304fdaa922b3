/*
 * Zero-argument function that returns NotificationChannelsKt.getNotificationChannels() each time
 * it is invoked.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class NotificationChannelSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return NotificationChannelsKt.getNotificationChannels();
    }
}
