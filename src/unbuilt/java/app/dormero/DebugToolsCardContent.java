/*
 * Two-argument composable content wrapping one Function0. Each invoke casts the Composer and the
 * Integer changed flags, then passes them with the stored function to
 * DormeroToolkit.debugToolsCardWrapper.
 */
package app.dormero;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.functions.Function0;

public final class DebugToolsCardContent implements Function2 {
    public final Function0 supplier;

    public DebugToolsCardContent(Function0 supplier) {
        this.supplier = supplier;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        return DormeroToolkit.debugToolsCardWrapper(this.supplier, (Composer) composer, (Integer) changed);
    }
}
