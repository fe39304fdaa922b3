package com.velmerel.managers;

import android.app.AlarmManager;

public abstract class ExactAlarmPermission {
    /**
     * canScheduleExactAlarms exists only on API 31 and later, so check the SDK level first.
     */
    public static boolean canScheduleExact(AlarmManager manager) {
        return manager.canScheduleExactAlarms();
    }
}
