/*
 * Holds the same six fields as ScreenContentFunction, but each call with a Composer and an Integer
 * goes to CheckInScreens.singleScreen.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

import kotlin.jvm.functions.Function0;

public final class SingleScreenFunction implements fw.Function2 {
    public final CheckInScreen options;
    public final CheckInDraft state;
    public final fw.Function1 mapper;
    public final fw.Function1 converter;
    public final Function0 supplier;
    public final int mode;

    public SingleScreenFunction(CheckInScreen options, CheckInDraft state, fw.Function1 mapper, fw.Function1 converter,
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
        // The captured values are passed in constructor order, followed by the two call arguments,
        // which must be a Composer and an Integer or the casts throw ClassCastException.
        return CheckInScreens.singleScreen(this.options, this.state, this.mapper, this.converter,
                this.supplier, this.mode, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
