/*
 * Two-argument function that keeps an AdventDay2 scope, four no-argument callbacks and two ints.
 * Each invoke passes them in field order to AdventReturnTomorrowKt.returnTomorrowSheetEntry,
 * followed by the Composer and Integer it receives, and returns that method's result.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

public final class ToolbarLambda implements Function2 {
    public final com.velmerel.advent.AdventDay2 scope;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final int rows;
    public final int columns;
    public ToolbarLambda(com.velmerel.advent.AdventDay2 scope, Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth, int rows, int columns) {
        this.scope = scope;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.rows = rows;
        this.columns = columns;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        // The four callbacks are distinguished only by their position, so swapping any two fields
        // or arguments silently swaps their roles without breaking compilation.
        return AdventReturnTomorrowKt.returnTomorrowSheetEntry(this.scope, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.rows, this.columns, (Composer)v0, (Integer)v1);
    }
}
