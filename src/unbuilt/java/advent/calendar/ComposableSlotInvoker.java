/*
 * Captures a ScreenState, six callbacks of three function shapes, a Modifier, a boolean and two
 * ints, and exposes them as a two-argument Kotlin function. invoke forwards them in constructor
 * order to AdventCalendarScreenKt.calendarScreenWithDefaults, appending the received Composer and
 * Integer.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class ComposableSlotInvoker implements kotlin.jvm.functions.Function2 {
    public final ScreenState screenState;
    /**
     * onOpen, onShare and onRemind are all raw Function1 values with nothing in their types to
     * separate them, so passing them in another order still compiles.
     */
    public final kotlin.jvm.functions.Function1 onOpen;
    public final kotlin.jvm.functions.Function1 onShare;
    public final kotlin.jvm.functions.Function1 onRemind;
    public final Function0 onBack;
    public final kotlin.jvm.functions.Function2 onTileDetail;
    public final Function0 onClose;
    public final androidx.compose.ui.Modifier modifier;
    public final boolean showHeader;
    public final int columns;
    public final int rows;

    public ComposableSlotInvoker(ScreenState screenState, kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function1 onShare, kotlin.jvm.functions.Function1 onRemind, Function0 onBack, kotlin.jvm.functions.Function2 onTileDetail, Function0 onClose, androidx.compose.ui.Modifier modifier, boolean showHeader, int columns, int rows) {
        this.screenState = screenState;
        this.onOpen = onOpen;
        this.onShare = onShare;
        this.onRemind = onRemind;
        this.onBack = onBack;
        this.onTileDetail = onTileDetail;
        this.onClose = onClose;
        this.modifier = modifier;
        this.showHeader = showHeader;
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * A first argument that is not a Composer, or a second that is not an Integer, throws
     * ClassCastException before the call.
     */
    @Override public final Object invoke(Object composer, Object changed) {
        return AdventCalendarScreenKt.calendarScreenWithDefaults(this.screenState, this.onOpen, this.onShare, this.onRemind, this.onBack, this.onTileDetail, this.onClose, this.modifier, this.showHeader, this.columns, this.rows, (androidx.compose.runtime.Composer) composer, (Integer) changed);
    }
}
