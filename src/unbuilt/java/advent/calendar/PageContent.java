package advent.calendar;

public final class PageContent implements fw.p_2 {
    public final a1.q1_2 $bottomItemIndex;
    public final a1.q1_2 $isRecomposing$delegate;
    public final a1.q1_2 $onLoadError$delegate;
    public final boolean $parseResult;
    public final y.a_2 $showOverlay;
    public final a1.q1_2 $showPermissionDialog$delegate;
    public final ScreenState $state;
    public final fw.k_2 $todayItemIndex;
    public final fw.o_2 $todayText;
    public final a1.q1_2 $todayTop$delegate;

    /**
     * All five holders share a type, so the compiler does not check their order. The call follows
     * the constructor: bottomItemIndex, then todayTop, isRecomposing, onLoadError,
     * showPermissionDialog.
     */
    public PageContent(ScreenState screenState, a1.q1_2 state, y.a_2 animatable, boolean z, fw.k_2 function1, fw.o_2 function2, a1.q1_2 state2, a1.q1_2 state3, a1.q1_2 state4, a1.q1_2 state5) {
        this.$state = screenState;
        this.$bottomItemIndex = state;
        this.$showOverlay = animatable;
        this.$parseResult = z;
        this.$todayItemIndex = function1;
        this.$todayText = function2;
        this.$todayTop$delegate = state2;
        this.$isRecomposing$delegate = state3;
        this.$onLoadError$delegate = state4;
        this.$showPermissionDialog$delegate = state5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Three arguments are cast in order; a mismatch throws ClassCastException.
        return AdventCalendarScreenKt.calendarScreenBodyWrapper(this.$state, this.$bottomItemIndex, this.$showOverlay, this.$parseResult, this.$todayItemIndex, this.$todayText, this.$todayTop$delegate, this.$isRecomposing$delegate, this.$onLoadError$delegate, this.$showPermissionDialog$delegate, (f0.d_2) obj, (a1.l_2) obj2, (Integer) obj3);
    }
}
