/*
 * Shares ChipClickSupplier's three fields but forwards them to CheckInScreens.optionClickPublic.
 * The list is stored by reference, so later changes to it are seen by the call.
 */
package app.checkin2;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class OptionClickSupplier implements Function0 {
    public final ResolvedCheckInOption source;
    public final fw.Function1 mapper;
    public final List items;

    public OptionClickSupplier(ResolvedCheckInOption source, fw.Function1 mapper, List items) {
        this.source = source;
        this.mapper = mapper;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        return CheckInScreens.optionClickPublic(this.source, this.mapper, this.items);
    }
}
