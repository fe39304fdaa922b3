package app.checkin2;

/**
 * Stateless; expects (androidx.compose.runtime.Composer, Integer) and passes them to chipsContent unchanged.
 */
public final class ChipsContentFunction implements fw.Function2 {
    @Override
    public final Object invoke(Object p0, Object p1) {
        return CheckInScreenSingletonsKt.chipsContent((androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
