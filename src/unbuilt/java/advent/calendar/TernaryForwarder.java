package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Eight values are fixed at construction. invoke adds three more, which must be f0.d_2, a1.l_2 and
 * Integer in that order, or a cast throws.
 */
public final class TernaryForwarder implements fw.p_2 {
    public final i3.d_2 first;
    public final AdventPresentedDay second;
    public final fw.k_2 third;
    public final ez.p0_2 scope;
    public final Function0 callback;
    public final AdventPalette config;
    public final fw.o_2 content;
    public final fw.r_2 footer;

    public TernaryForwarder(i3.d_2 first, AdventPresentedDay second, fw.k_2 third, ez.p0_2 scope, Function0 callback, AdventPalette config, fw.o_2 content, fw.r_2 footer) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.scope = scope;
        this.callback = callback;
        this.config = config;
        this.content = content;
        this.footer = footer;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        return ZoomTransition.renderBoxWithConstraints(this.first, this.second, this.third, this.scope, this.callback, this.config, this.content, this.footer, (f0.d_2) p0, (a1.l_2) p1, (Integer) p2);
    }
}
