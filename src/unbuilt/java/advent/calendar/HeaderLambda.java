/*
 * Two-argument function that passes its captured AdventDay2 scope and the Composer and Integer it
 * receives to AdventReturnTomorrowKt.returnSheetContentEntry.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class HeaderLambda implements Function2 {
    public final com.velmerel.advent.AdventDay2 scope;
    public HeaderLambda(com.velmerel.advent.AdventDay2 scope) {
        this.scope = scope;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        return AdventReturnTomorrowKt.returnSheetContentEntry(this.scope, (Composer)v0, (Integer)v1);
    }
}
