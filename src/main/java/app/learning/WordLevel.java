/*
 * Enumerates eighteen word levels in three tiers of six (beginner, then intermediate, then
 * advanced), each holding one resource id from ResourceIds that getResId returns unchanged.
 */
package app.learning;

import app.res.ResourceIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WordLevel {

    WordBeginner1(ResourceIds.wordBeginner1),
    WordBeginner2(ResourceIds.wordBeginner2),
    WordBeginner3(ResourceIds.wordBeginner3),
    WordBeginner4(ResourceIds.wordBeginner4),
    WordBeginner5(ResourceIds.wordBeginner5),
    WordBeginner6(ResourceIds.wordBeginner6),
    WordIntermediate1(ResourceIds.wordIntermediate1),
    WordIntermediate2(ResourceIds.wordIntermediate2),
    WordIntermediate3(ResourceIds.wordIntermediate3),
    WordIntermediate4(ResourceIds.wordIntermediate4),
    WordIntermediate5(ResourceIds.wordIntermediate5),
    WordIntermediate6(ResourceIds.wordIntermediate6),
    WordAdvanced1(ResourceIds.wordAdvanced1),
    WordAdvanced2(ResourceIds.wordAdvanced2),
    WordAdvanced3(ResourceIds.wordAdvanced3),
    WordAdvanced4(ResourceIds.wordAdvanced4),
    WordAdvanced5(ResourceIds.wordAdvanced5),
    WordAdvanced6(ResourceIds.wordAdvanced6);

    /**
     * Kotlin entries list in declaration order, so position matches ordinal: 0 is WordBeginner1, 6
     * is WordIntermediate1 and 17 is WordAdvanced6.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int resId;

    /**
     * resId is the only per-constant state and is final, so it is set once here.
     */
    WordLevel(int resId) {
        this.resId = resId;
    }

    public final int getResId() {
        return this.resId;
    }
}
