/*
 * No-argument callback that calls CheckInScreens.submitMultipleAnswers with six values captured at
 * construction: three lists, a CheckInScreen, a mapper and an a1.AnimatedFloat.
 */
package app.checkin2;

import app.checkin.CheckInScreen;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SubmitAnswersSupplier implements Function0 {
    public final List items;
    public final CheckInScreen options;
    public final List first;
    public final List second;
    public final fw.Function1 mapper;
    public final a1.AnimatedFloat settings;

    public SubmitAnswersSupplier(List items, CheckInScreen options, List first, List second, fw.Function1 mapper, a1.AnimatedFloat settings) {
        this.items = items;
        this.options = options;
        this.first = first;
        this.second = second;
        this.mapper = mapper;
        this.settings = settings;
    }

    @Override
    public final Object invoke() {
        // The lists are stored by reference, so changes made to them after construction are seen
        // here. The three lists share one type, so their order must match the target's parameters.
        return CheckInScreens.submitMultipleAnswers(this.items, this.options, this.first, this.second, this.mapper, this.settings);
    }
}
