/*
 * Supplier that returns ForYouSectionDecorator.currentCalendar, reading it again on each invoke.
 */
package app.category;

import kotlin.jvm.functions.Function0;

public final class CurrentCalendarSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return ForYouSectionDecorator.currentCalendar();
    }
}
