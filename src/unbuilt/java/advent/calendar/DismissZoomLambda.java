/*
 * Packs a presented day, a coroutine scope, six MutableState holders and a callback into a
 * no-argument action that calls ZoomTransition.dismissZoom. The states are stored as references,
 * so dismissZoom gets the holders themselves, whatever they contain when the action fires, not
 * snapshots from construction.
 */
package advent.calendar;

import kotlin.jvm.functions.Function0;

public final class DismissZoomLambda implements Function0 {
    public final AdventPresentedDay state;
    public final kotlinx.coroutines.CoroutineScope provider;
    public final androidx.compose.runtime.MutableState first;
    public final androidx.compose.runtime.MutableState second;
    public final androidx.compose.runtime.MutableState third;
    public final androidx.compose.runtime.MutableState fourth;
    public final Function0 callback;
    public final androidx.compose.runtime.MutableState fifth;
    public final androidx.compose.runtime.MutableState sixth;

    public DismissZoomLambda(AdventPresentedDay state, kotlinx.coroutines.CoroutineScope provider, androidx.compose.runtime.MutableState first, androidx.compose.runtime.MutableState second, androidx.compose.runtime.MutableState third, androidx.compose.runtime.MutableState fourth, Function0 callback, androidx.compose.runtime.MutableState fifth, androidx.compose.runtime.MutableState sixth) {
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
        // Argument order differs from the field naming: callback sits between fourth and fifth,
        // matching dismissZoom's parameter order. Reordering the fields here would pass states
        // into the wrong slots.
        return ZoomTransition.dismissZoom(this.state, this.provider, this.first, this.second, this.third, this.fourth, this.callback, this.fifth, this.sixth);
    }
}
