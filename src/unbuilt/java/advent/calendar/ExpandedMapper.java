/*
 * A semantics callback that passes its captured DayScreenState and the SemanticsPropertyReceiver
 * argument to AdventDayScreenKt.applySemantics.
 */
package advent.calendar;

public final class ExpandedMapper implements kotlin.jvm.functions.Function1 {
    public final DayScreenState $state;

    public ExpandedMapper(DayScreenState dayScreenState) {
        this.$state = dayScreenState;
    }

    @Override
    public final Object invoke(Object obj) {
        return AdventDayScreenKt.applySemantics(this.$state, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) obj);
    }
}
