/*
 * Enumerates four toggle states, with lifetime and none alongside enabled and disabled.
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ToggleState {
    enabled,
    disabled,
    lifetime,
    none;

    private static final EnumEntries<ToggleState> f = EnumEntriesKt.enumEntries(values());

}
