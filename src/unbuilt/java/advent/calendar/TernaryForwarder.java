/*
 * Three-argument composable block for a BoxWithConstraints scope that forwards to
 * ZoomTransition.renderBoxWithConstraints. Eight values ride along unchanged: a Density, the
 * presented day, three function values, a coroutine scope, a callback and a palette.
 * renderBoxWithConstraints gets them all together with the constraints scope it is given.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

/**
 * Eight values are fixed at construction. invoke adds three more, which must be androidx.compose.foundation.layout.BoxWithConstraintsScope, androidx.compose.runtime.Composer and
 * Integer in that order, or a cast throws.
 */
public final class TernaryForwarder implements kotlin.jvm.functions.Function3 {
    public final androidx.compose.ui.unit.Density first;
    public final AdventPresentedDay second;
    public final kotlin.jvm.functions.Function1 third;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final Function0 callback;
    public final AdventPalette config;
    public final kotlin.jvm.functions.Function2 content;
    public final kotlin.jvm.functions.Function5 footer;

    public TernaryForwarder(androidx.compose.ui.unit.Density first, AdventPresentedDay second, kotlin.jvm.functions.Function1 third, kotlinx.coroutines.CoroutineScope scope, Function0 callback, AdventPalette config, kotlin.jvm.functions.Function2 content, kotlin.jvm.functions.Function5 footer) {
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
        // The fields are final and only read here, so one instance keeps sending the objects it
        // was built with. A different Density or palette needs a new instance.
        return ZoomTransition.renderBoxWithConstraints(this.first, this.second, this.third, this.scope, this.callback, this.config, this.content, this.footer, (androidx.compose.foundation.layout.BoxWithConstraintsScope) p0, (androidx.compose.runtime.Composer) p1, (Integer) p2);
    }
}
