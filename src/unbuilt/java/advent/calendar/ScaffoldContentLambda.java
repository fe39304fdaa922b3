/*
 * Two-argument function that keeps an AdventDay2 scope, an int count, click and long-click
 * callbacks and an int flags value. Each invoke passes them in that order to
 * AdventReturnTomorrowKt.returnPromptEntry, followed by the Composer and Integer it receives.
 */
package advent.calendar;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;

public final class ScaffoldContentLambda implements Function2 {
    public final com.velmerel.advent.AdventDay2 scope;
    public final int count;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final int flags;
    public ScaffoldContentLambda(com.velmerel.advent.AdventDay2 scope, int count, Function0 onClick, Function0 onLongClick, int flags) {
        this.scope = scope;
        this.count = count;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.flags = flags;
    }
    @Override
    public Object invoke(Object v0, Object v1) {
        return AdventReturnTomorrowKt.returnPromptEntry(this.scope, this.count, this.onClick, this.onLongClick, this.flags, (Composer)v0, (Integer)v1);
    }
}
