/*
 * Four-argument content builder that keeps the host state, two Function2 values and a mapper. Each
 * call appends an x.PremiumDataSupplier, a CheckInScreen, a Composer and an Integer, then forwards
 * everything to CheckInScreens.flowContentPublic. A wrong type in any slot throws
 * ClassCastException.
 */
package app.checkin2;

public final class FlowContentFunction implements fw.ContentBuilder {
    public final CheckInUiState host;
    public final fw.Function2 first;
    public final fw.Function2 second;
    public final fw.Function1 mapper;

    public FlowContentFunction(CheckInUiState host, fw.Function2 first, fw.Function2 second, fw.Function1 mapper) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.mapper = mapper;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        return CheckInScreens.flowContentPublic(this.host, this.first, this.second, this.mapper,
                (x.PremiumDataSupplier) p0, (app.checkin.CheckInScreen) p1, (androidx.compose.runtime.Composer) p2, (Integer) p3);
    }
}
