/*
 * Composable content binding a fixed int index. On every invoke the index goes, with the cast
 * Composer and Integer changed flags, to DormeroToolkit.stateRowWrapper.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class IndexInvoker implements Function2 {
    public final int index;

    public IndexInvoker(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroToolkit.stateRowWrapper(this.index, (Composer) composer, (Integer) changed);
    }
}
