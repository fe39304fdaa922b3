/*
 * No-argument callback that stores a ResolvedCheckInOption, a mapper and a list, and forwards all
 * three in that order to CheckInScreens.chipClickPublic on every call. The list reference is kept
 * as given, so later changes to that list are visible to the call.
 */
package app.checkin2;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ChipClickSupplier implements Function0 {
    public final ResolvedCheckInOption source;
    public final fw.Function1 mapper;
    public final List items;

    public ChipClickSupplier(ResolvedCheckInOption source, fw.Function1 mapper, List items) {
        this.source = source;
        this.mapper = mapper;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.chipClickPublic(this.source, this.mapper, this.items);
    }
}
