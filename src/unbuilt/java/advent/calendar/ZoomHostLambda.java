package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * All eight values are fixed at construction and reach zoomHost in the same order. invoke supplies
 * only androidx.compose.runtime.Composer and Integer, and a wrong type makes the cast throw.
 */
public final class ZoomHostLambda implements kotlin.jvm.functions.Function2 {
    public final AdventPresentedDay state;
    public final kotlin.jvm.functions.Function1 provider;
    public final Function0 callback;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function5 footer;
    public final androidx.compose.ui.Modifier modifier;
    public final int index;
    public final int count;

    public ZoomHostLambda(AdventPresentedDay state, kotlin.jvm.functions.Function1 provider, Function0 callback, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function5 footer, androidx.compose.ui.Modifier modifier, int index, int count) {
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
        return ZoomTransition.zoomHost(this.state, this.provider, this.callback, this.content, this.footer, this.modifier, this.index, this.count, (androidx.compose.runtime.Composer) p0, (Integer) p1);
    }
}
