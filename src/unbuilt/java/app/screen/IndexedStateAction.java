/*
 * Binds a value, a change callback and an int of change flags into a Function2 of the (Composer,
 * Integer) shape that Compose uses for composable lambdas. Each invoke casts its two arguments and
 * forwards them, with the three stored fields, to ContentSyncHelper.observeContentChanges.
 */
package app.screen;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class IndexedStateAction implements Function2 {
    public final Object value;
    public final Function1 onChange;
    public final int changed;

    public IndexedStateAction(Object value, Function1 onChange, int changed) {
        this.value = value;
        this.onChange = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ContentSyncHelper.observeContentChanges(this.value, this.onChange, this.changed, (Composer) obj, (Integer) obj2);
    }
}
