/*
 * Keeps a current colour in an observable state object, plus a separate list handle. getColor and
 * setColor box and unbox the colour long through Color2 on every access.
 */
package app.bookshop;

import geometry.Color2;
import runtime.AnimatedFloat;
import runtime.StateFactory;
import snapshots.StateHandle;

public final class ColorStateHolder {

    /**
     * Created once and only exposed by its getter; nothing in this class writes to it.
     */
    private final StateHandle palette = StateFactory.newList();
    private final AnimatedFloat colorState;

    public ColorStateHolder() {
        this.colorState = StateFactory.newState(Color2.box(Color2.Companion.getDefault()), null, 2, null);
    }

    public final long getColor() {
        return ((Color2) colorState.getValue()).unbox();
    }

    public final StateHandle getPalette() {
        return palette;
    }

    public final void setColor(long value) {
        colorState.setValue(Color2.box(value));
    }
}
