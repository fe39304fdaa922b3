/*
 * Lists the three sync states an event can be in: synced, syncing or pending.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventSyncStatus {
    Synced,
    Syncing,
    Pending;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return entries;
    }
}
