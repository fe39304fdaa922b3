package com.velmerel.room.sync;

import androidx.annotation.Keep;

import td.a_2;
import td.b_2;

@Keep
public enum EventType {
    Favorite("favorite"),
    Own("own"),
    Read("read"),
    Collection("collection"),
    QuoteCollection("quote_collection"),
    Share("share");

    /**
     * Separate from the constant name: QuoteCollection serializes as "quote_collection", so
     * renaming a constant leaves this unchanged.
     */
    private final String serialized;
    private static final a_2 entries = b_2.a(values());

    private EventType(String serialized) {
        this.serialized = serialized;
    }

    public static a_2 getEntries() {
        return entries;
    }

    public final String getSerialized() {
        return this.serialized;
    }
}
