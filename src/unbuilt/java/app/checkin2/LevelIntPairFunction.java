package app.checkin2;

/**
 * Stateless; expects (androidx.compose.runtime.Composer, Integer), and other argument types throw ClassCastException.
 */
public final class LevelIntPairFunction implements fw.Function2 {
    @Override
    public final Object invoke(final Object p0, final Object p1) {
        return CheckInScreenSingletonsKt.screenContent1((androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
