package com.velmerel.room.sync;

import androidx.annotation.Keep;

import td.a_2;
import td.b_2;

@Keep
public enum EventAction {
    Set,
    Delete,
    Update;

    private static final a_2 entries = b_2.a(values());

    public static a_2 getEntries() {
        return entries;
    }
}
