/*
 * Lists the event categories, each paired with a lowercase string form; for example,
 * QuoteCollection gives "quote_collection" from getSerialized.
 */
package com.velmerel.room.sync;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum EventType {
    Favorite("favorite"),
    Own("own"),
    Read("read"),
    Collection("collection"),
    QuoteCollection("quote_collection"),
    Share("share");

    /**
     * Set once per constant by the constructor and never changed afterward.
     */
    private final String serialized;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    private EventType(String serialized) {
        this.serialized = serialized;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    public final String getSerialized() {
        return this.serialized;
    }
}
