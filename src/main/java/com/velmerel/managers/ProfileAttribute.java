/*
 * Maps each of two profile attributes to a lowercase string key returned by getKey. For example,
 * Gender gives "gender" and Origin gives "origin".
 */
package com.velmerel.managers;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProfileAttribute {
    Gender("gender"),
    Origin("origin");

    private static final EnumEntries<ProfileAttribute> e = EnumEntriesKt.enumEntries(values());
    private final String a;

    ProfileAttribute(String key) {
        this.a = key;
    }

    public final String getKey() {
        return this.a;
    }

}
