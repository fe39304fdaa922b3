/*
 * Function0 tied to one StateHolder.Inner; on each invoke it returns that holder's state from
 * StateHolder.Inner.getHolderState.
 */
package app.device;

import kotlin.jvm.functions.Function0;

public final class HolderStateProvider implements Function0 {
    public final StateHolder.Inner holder;

    public HolderStateProvider(StateHolder.Inner holder) {
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        return StateHolder.Inner.getHolderState(holder);
    }
}
