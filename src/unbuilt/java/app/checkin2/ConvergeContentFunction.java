/*
 * Stateless adapter that passes its Composer and Integer arguments to
 * CheckInScreenSingletonsKt.convergeContent unchanged.
 */
package app.checkin2;

public final class ConvergeContentFunction implements fw.Function2 {
    @Override
    public final Object invoke(Object p0, Object p1) {
        return CheckInScreenSingletonsKt.convergeContent((androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
