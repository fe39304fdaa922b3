package com.velmerel.managers;

import rv.EnumEntries;
import rv.EnumEntriesKt;

/**
 * Billing source choices. The entries list keeps declaration order, RevenueCat first.
 */
public enum BillingStore {
    RevenueCat,
    PlayStore;

    private static final EnumEntries<BillingStore> d = EnumEntriesKt.enumEntries(values());

}
