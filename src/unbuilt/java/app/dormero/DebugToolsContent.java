/*
 * Composable content that keeps one Function0. On each invoke it casts its two arguments to
 * Composer and Integer and forwards them after the function to DormeroToolkit.debugToolsEntry.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class DebugToolsContent implements Function2 {
    public final Function0 supplier;

    public DebugToolsContent(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroToolkit.debugToolsEntry(this.supplier, (Composer) composer, (Integer) changed);
    }
}
