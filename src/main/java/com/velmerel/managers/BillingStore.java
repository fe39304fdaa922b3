/*
 * Enumerates two billing stores; the static entries field holds a read-only list built from
 * values().
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BillingStore {
    RevenueCat,
    PlayStore;

    private static final EnumEntries<BillingStore> d = EnumEntriesKt.enumEntries(values());

}
