/*
 * Function that casts its argument to Calendar and returns ContentSelector.currentMonthKey for it.
 */
package app.catalog;

import kotlin.jvm.functions.Function1;

import java.util.Calendar;

public final class CalendarDateMapper implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return ContentSelector.currentMonthKey((Calendar) p1);
    }
}
