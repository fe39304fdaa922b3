/*
 * Keeps an outer ContentDrawScope and forwards it to AdventDayRoute.drawVerseRecord together with
 * the DrawScope each call supplies. Code running inside the second draw scope can still reach the
 * first.
 */
package advent.calendar;

/**
 * The argument must be an androidx.compose.ui.graphics.drawscope.DrawScope, or the cast throws ClassCastException.
 */
public final class DrawVerseRecordLambda implements kotlin.jvm.functions.Function1 {
    public final androidx.compose.ui.graphics.drawscope.ContentDrawScope state;

    public DrawVerseRecordLambda(androidx.compose.ui.graphics.drawscope.ContentDrawScope state) {
        this.state = state;
    }

    @Override
    public final Object invoke(Object p0) {
        return AdventDayRoute.drawVerseRecord(this.state, (androidx.compose.ui.graphics.drawscope.DrawScope) p0);
    }
}
