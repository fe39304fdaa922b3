package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * All eight values are fixed at construction and reach zoomHost in the same order. invoke supplies
 * only a1.l_2 and Integer, and a wrong type makes the cast throw.
 */
public final class ZoomHostLambda implements fw.o_2 {
    public final AdventPresentedDay state;
    public final fw.k_2 provider;
    public final Function0 callback;
    public final fw.o_2 content;
    public final fw.r_2 footer;
    public final androidx.compose.ui.d_2 modifier;
    public final int index;
    public final int count;

    public ZoomHostLambda(AdventPresentedDay state, fw.k_2 provider, Function0 callback, fw.o_2 content, fw.r_2 footer, androidx.compose.ui.d_2 modifier, int index, int count) {
        this.state = state;
        this.provider = provider;
        this.callback = callback;
        this.content = content;
        this.footer = footer;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        return ZoomTransition.zoomHost(this.state, this.provider, this.callback, this.content, this.footer, this.modifier, this.index, this.count, (a1.l_2) p0, (Integer) p1);
    }
}
