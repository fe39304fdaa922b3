/*
 * Stateless adapter that passes its Composer and Integer arguments to
 * CheckInScreenSingletonsKt.updatedContent unchanged.
 */
package app.checkin2;

public final class UpdatedContentFunction implements fw.Function2 {
    @Override
    public final Object invoke(Object p0, Object p1) {
        return CheckInScreenSingletonsKt.updatedContent((androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
