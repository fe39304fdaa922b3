package com.velmerel.managers;

import rv.EnumEntries;
import rv.EnumEntriesKt;

/**
 * Lowercase constants; weekly is declared last, so its ordinal is 5.
 */
public enum SubscriptionTier {
    trial,
    monthly,
    yearly,
    lifetime,
    none,
    weekly;

    private static final EnumEntries<SubscriptionTier> D = EnumEntriesKt.enumEntries(values());

}
