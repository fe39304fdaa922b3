/*
 * Two-value enum that picks between practising and reading in the feed.
 */
package ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PracticeMode {
    Practice,
    ReadInFeed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
