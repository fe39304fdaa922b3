/*
 * Hands out random ids that this process has not returned before. Each call draws from 1 to 999999
 * and retries on a repeat. Every id it returns is kept in a shared set for the life of the class.
 */
package app.uuid;

import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UniqueIdGenerator {
    public static final UniqueIdGenerator INSTANCE = new UniqueIdGenerator();
    public static final int ID_DIGITS = 8;
    private static final Set usedIds = new LinkedHashSet();

    private UniqueIdGenerator() {

    }

    public static final long nextId() {
        long candidate;
        // Draw random ids until one has not been handed out yet
        while (true) {
            // IntRange includes both ends, so candidates run from 1 through 999999. The int result
            // widens to long and is boxed to Long for the contains check, which matches the Long
            // values stored in the set.
            candidate = RangesKt.random(new IntRange(1, 999999), Random.Default);
            if (!usedIds.contains(candidate)) {
                break;
            }
        }
        // Storing the id before returning it is what makes later calls reject it, so the loop only
        // exits once it draws a value not yet in the set.
        usedIds.add(Long.valueOf(candidate));
        return candidate;
    }
}
