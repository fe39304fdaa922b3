/*
 * Captures a CheckInScreen, a CheckInDraft, two mappers, a supplier and an int mode. Each call
 * with a Composer and an Integer renders through CheckInScreens.checkInScreenContent.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

import kotlin.jvm.functions.Function0;

public final class ScreenContentFunction implements fw.Function2 {
    public final CheckInScreen options;
    public final CheckInDraft state;
    public final fw.Function1 mapper;
    public final fw.Function1 converter;
    public final Function0 supplier;
    public final int mode;

    public ScreenContentFunction(CheckInScreen options, CheckInDraft state, fw.Function1 mapper, fw.Function1 converter,
                          Function0 supplier, int mode) {
        this.options = options;
        this.state = state;
        this.mapper = mapper;
        this.converter = converter;
        this.supplier = supplier;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The captured values are passed in constructor order, then p0 and p1. A p0 that is not a
        // Composer, or a p1 that is not an Integer, throws ClassCastException.
        return CheckInScreens.checkInScreenContent(this.options, this.state, this.mapper, this.converter,
                this.supplier, this.mode, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
