/*
 * Binds a mapper and a CheckInScreen. On each call it passes both, plus the incoming Boolean, to
 * CheckInScreens.invokeBooleanCallbackPublic and returns that result.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

public final class BooleanCallbackMapper implements fw.Function1 {
    public final fw.Function2 mapper;
    public final CheckInScreen options;

    public BooleanCallbackMapper(fw.Function2 mapper, CheckInScreen options) {
        this.mapper = mapper;
        this.options = options;
    }

    @Override
    public final Object invoke(Object p0) {
        return CheckInScreens.invokeBooleanCallbackPublic(this.mapper, this.options, (Boolean) p0);
    }
}
