/*
 * Holds seventeen values for one day screen (an AdventDay, three booleans, an int position, a
 * List, six Function0 callbacks, one Function1, a Modifier and three ints) and exposes them as a
 * two-argument Kotlin function. Its invoke passes all of them, in constructor order, to
 * AdventDayScreenKt.renderDayScreen, then appends the Composer and Integer it receives, and
 * returns whatever that call returns. Every field is final and set only in the constructor, so
 * repeated invocations reuse the same captured references.
 */
package advent.calendar;

import com.velmerel.advent.AdventDay;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AdventDayFlagsInvoker implements kotlin.jvm.functions.Function2 {
    public final AdventDay day;
    public final boolean isLocked;
    public final boolean isNew;
    public final boolean isFavorite;
    public final int position;
    public final List items;
    public final Function0 onOpen;
    public final Function0 onShare;
    public final Function0 onRemind;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final Function0 onLongPress;
    public final Function0 onFavorite;
    public final Function0 onDismiss;
    public final androidx.compose.ui.Modifier modifier;
    public final int columns;
    public final int rows;
    public final int visibleCount;

    /**
     * Values are stored exactly as passed, with no null or range checks, so a null callback or a
     * zero columns count reaches renderDayScreen unchanged.
     */
    public AdventDayFlagsInvoker(AdventDay day, boolean isLocked, boolean isNew, boolean isFavorite, int position, List items, Function0 onOpen, Function0 onShare, Function0 onRemind, kotlin.jvm.functions.Function1 onSelect, Function0 onLongPress, Function0 onFavorite, Function0 onDismiss, androidx.compose.ui.Modifier modifier, int columns, int rows, int visibleCount) {
        this.day = day;
        this.isLocked = isLocked;
        this.isNew = isNew;
        this.isFavorite = isFavorite;
        this.position = position;
        this.items = items;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onRemind = onRemind;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onFavorite = onFavorite;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.columns = columns;
        this.rows = rows;
        this.visibleCount = visibleCount;
    }

    /**
     * Both casts run before the call, so a first argument that is not a Composer, or a second that
     * is not an Integer, fails with ClassCastException.
     */
    @Override public final Object invoke(Object composer, Object changed) {
        return AdventDayScreenKt.renderDayScreen(this.day, this.isLocked, this.isNew, this.isFavorite, this.position, this.items, this.onOpen, this.onShare, this.onRemind, this.onSelect, this.onLongPress, this.onFavorite, this.onDismiss, this.modifier, this.columns, this.rows, this.visibleCount, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
