/*
 * Builds a per-day key by appending the day number, unpadded, to a fixed dotted prefix.
 */
package advent.calendar;

public final class DayKeys {
    public static final DayKeys instance = new DayKeys();

    private DayKeys() {}

    public final String dayKey(int day) {
        return "advent-calendar.day." + day;
    }
}
