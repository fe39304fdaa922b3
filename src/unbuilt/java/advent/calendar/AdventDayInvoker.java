/*
 * Captures fourteen values for one day's body entry (an AdventDay, three booleans, an int count, a
 * List, a Modifier, six Function0 callbacks and one Function1) and exposes them as a two-argument
 * Kotlin function. invoke forwards them in constructor order to
 * AdventDayScreenKt.renderDayBodyEntry, with the received Composer and Integer flags appended, and
 * returns that call's result unchanged.
 */
package advent.calendar;

import com.velmerel.advent.AdventDay;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AdventDayInvoker implements kotlin.jvm.functions.Function2 {
    public final AdventDay day;
    public final boolean enabled;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onSecondary;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * content has the same raw Function0 type as the callbacks around it, so nothing in this class
     * tells it apart from onClick or onRetry; passing them in swapped order still compiles.
     */
    public final Function0 content;
    public final int count;
    public final Function0 onRetry;
    public final boolean visible;
    public final Function0 onDismiss;
    public final List items;
    public final boolean selected;
    public final kotlin.jvm.functions.Function1 onSelect;

    public AdventDayInvoker(AdventDay day, boolean enabled, Function0 onClick, Function0 onLongClick, Function0 onSecondary, androidx.compose.ui.Modifier modifier, Function0 content, int count, Function0 onRetry, boolean visible, Function0 onDismiss, List items, boolean selected, kotlin.jvm.functions.Function1 onSelect) {
        this.day = day;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onSecondary = onSecondary;
        this.modifier = modifier;
        this.content = content;
        this.count = count;
        this.onRetry = onRetry;
        this.visible = visible;
        this.onDismiss = onDismiss;
        this.items = items;
        this.selected = selected;
        this.onSelect = onSelect;
    }

    @Override public final Object invoke(Object composer, Object flags) {
        return AdventDayScreenKt.renderDayBodyEntry(this.day, this.enabled, this.onClick, this.onLongClick, this.onSecondary, this.modifier, this.content, this.count, this.onRetry, this.visible, this.onDismiss, this.items, this.selected, this.onSelect, (androidx.compose.runtime.Composer) composer, (Integer) flags);
    }
}
