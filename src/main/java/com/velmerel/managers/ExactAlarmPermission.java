/*
 * Exact alarms count as allowed below Android 12; from Android 12 on, AlarmManager decides.
 */
package com.velmerel.managers;

import android.app.AlarmManager;
import android.os.Build;

public abstract class ExactAlarmPermission {
    public static boolean canScheduleExact(AlarmManager manager) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms();
    }
}
