/*
 * Holds one Compose snapshot boolean that starts false. Reading it through getVisible inside a
 * composition lets that composition react when the value changes.
 */
package app.state;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

public final class VisibilityState {

    /**
     * Because of structural equality, writing a value equal to the current one does not count as a
     * change for readers.
     */
    private final MutableState visible = SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

    public VisibilityState() {

    }

    public final boolean getVisible() {
        return ((Boolean) this.visible.getValue()).booleanValue();
    }

}
