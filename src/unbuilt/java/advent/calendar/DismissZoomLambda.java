package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Nine values are fixed at construction and dismissZoom receives them in constructor order. The
 * trackers share one type, so reordering the parameters swaps them without a compile error.
 */
public final class DismissZoomLambda implements Function0 {
    public final AdventPresentedDay state;
    public final ez.p0_2 provider;
    public final a1.q1_2 first;
    public final a1.q1_2 second;
    public final a1.q1_2 third;
    public final a1.q1_2 fourth;
    public final Function0 callback;
    public final a1.q1_2 fifth;
    public final a1.q1_2 sixth;

    public DismissZoomLambda(AdventPresentedDay state, ez.p0_2 provider, a1.q1_2 first, a1.q1_2 second, a1.q1_2 third, a1.q1_2 fourth, Function0 callback, a1.q1_2 fifth, a1.q1_2 sixth) {
        this.state = state;
        this.provider = provider;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.callback = callback;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final Object invoke() {
        return ZoomTransition.dismissZoom(this.state, this.provider, this.first, this.second, this.third, this.fourth, this.callback, this.fifth, this.sixth);
    }
}
