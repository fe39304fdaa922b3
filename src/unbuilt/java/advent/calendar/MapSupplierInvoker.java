/*
 * Holds a Map and, on each no-argument invoke, returns AdventReturnTomorrowKt.promptViewed called
 * with that same Map.
 */
package advent.calendar;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class MapSupplierInvoker implements Function0 {
    public final Map map;
    public MapSupplierInvoker(Map map) { this.map = map; }
    @Override public final Object invoke() {
        return AdventReturnTomorrowKt.promptViewed(this.map);
    }
}
