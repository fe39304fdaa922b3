/*
 * Three-value enum for a load that is in progress, finished or failed.
 */
package ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    Loading,
    Finish,
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
