/*
 * Captures a mapper and a CheckInScreen so that CheckInScreens.invokeDraftIdPublic can be run
 * later with no arguments. Both values are fixed at construction.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

import kotlin.jvm.functions.Function0;

public final class DraftIdSupplier implements Function0 {
    public final fw.Function1 mapper;
    public final CheckInScreen options;

    public DraftIdSupplier(fw.Function1 mapper, CheckInScreen options) {
        this.mapper = mapper;
        this.options = options;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.invokeDraftIdPublic(this.mapper, this.options);
    }
}
