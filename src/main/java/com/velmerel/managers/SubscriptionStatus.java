/*
 * Enumerates seven subscription states with lowercase names, from trial at ordinal 0 to unknown at
 * ordinal 6.
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SubscriptionStatus {
    trial,
    subscribed,
    cancelled,
    expired,
    accountHold,
    free,
    unknown;

    private static final EnumEntries<SubscriptionStatus> E = EnumEntriesKt.enumEntries(values());

}
