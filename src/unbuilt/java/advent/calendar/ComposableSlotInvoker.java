package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Captures the whole calendar screen setup; the composer and changed flags come from each call to
 * invoke.
 */
public final class ComposableSlotInvoker implements fw.o_2 {
    public final ScreenState screenState;
    public final fw.k_2 onOpen;
    public final fw.k_2 onShare;
    public final fw.k_2 onRemind;
    public final Function0 onBack;
    public final fw.o_2 onTileDetail;
    public final Function0 onClose;
    public final androidx.compose.ui.d_2 modifier;
    public final boolean showHeader;
    public final int columns;
    public final int rows;

    public ComposableSlotInvoker(ScreenState screenState, fw.k_2 onOpen, fw.k_2 onShare, fw.k_2 onRemind, Function0 onBack, fw.o_2 onTileDetail, Function0 onClose, androidx.compose.ui.d_2 modifier, boolean showHeader, int columns, int rows) {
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

    @Override public final Object invoke(Object composer, Object changed) {
        // onOpen, onShare and onRemind share a type, as do onBack and onClose, and columns and
        // rows; the compiler accepts any swap among them.
        return AdventCalendarScreenKt.calendarScreenWithDefaults(this.screenState, this.onOpen, this.onShare, this.onRemind, this.onBack, this.onTileDetail, this.onClose, this.modifier, this.showHeader, this.columns, this.rows, (a1.l_2) composer, (Integer) changed);
    }
}
