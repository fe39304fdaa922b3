/*
 * Stateless three-argument adapter that passes a RowScope, a Composer and an Integer to
 * CheckInScreenSingletonsKt.renderTextButton. Other types throw ClassCastException.
 */
package app.checkin2;

public final class TextButtonFunction implements fw.Function3 {
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        return CheckInScreenSingletonsKt.renderTextButton((androidx.compose.foundation.layout.RowScope) p0, (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
