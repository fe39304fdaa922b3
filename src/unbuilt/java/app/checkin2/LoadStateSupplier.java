/*
 * No-argument callback that runs CheckInScreens.submitTextInput with five values captured at
 * construction: an s1.AnalyticsSupplier, a String tag, a CheckInScreen, a converter and an
 * a1.AnimatedFloat.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

import kotlin.jvm.functions.Function0;

public final class LoadStateSupplier implements Function0 {
    public final s1.AnalyticsSupplier owner;
    public final String tag;
    public final CheckInScreen options;
    public final fw.Function1 converter;
    public final a1.AnimatedFloat settings;

    public LoadStateSupplier(s1.AnalyticsSupplier owner, String tag, CheckInScreen options, fw.Function1 converter, a1.AnimatedFloat settings) {
        this.owner = owner;
        this.tag = tag;
        this.options = options;
        this.converter = converter;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        // Every call passes the same stored references in constructor order, so to pass a
        // different tag or screen you must build a new instance.
        return CheckInScreens.submitTextInput(this.owner, this.tag, this.options, this.converter, this.settings);
    }
}
