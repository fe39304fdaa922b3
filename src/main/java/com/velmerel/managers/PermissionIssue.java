/*
 * Lists three permission problems. getEntries returns them as a read-only list in declaration
 * order, so BatteryOptimization comes first.
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PermissionIssue {
    BatteryOptimization,
    ExactAlarmPermission,
    DisabledNotifications;

    private static final EnumEntries<PermissionIssue> e = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PermissionIssue> getEntries() {
        return e;
    }

}
