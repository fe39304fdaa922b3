/*
 * Two-value enum naming a Landing stage and a Success stage.
 */
package app.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ScreenStage {
    Landing,
    Success;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
