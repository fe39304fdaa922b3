/*
 * Three-argument composable content that captures two Lists, a MutableState and an int. Each
 * invoke passes all four, in constructor order, ahead of the ColumnScope, the Composer and the
 * changed flags to DormeroAbTestsScreenKt.screenContent.
 */
package app.dormero;

import java.util.List;

import androidx.compose.runtime.MutableState;

import androidx.compose.runtime.Composer;

import androidx.compose.foundation.layout.ColumnScope;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable content. The scope must be a ColumnScope and changed an Integer, or the casts
 * throw ClassCastException.
 */
public final class ListPairFunction implements Function3 {
    public final List first;
    public final List second;
    public final MutableState config;
    public final int index;

    /**
     * The lists are stored by reference, not copied, so later changes to them are seen by the next
     * invoke.
     */
    public ListPairFunction(List first, List second, MutableState config, int index) {
        this.first = first;
        this.second = second;
        this.config = config;
        this.index = index;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroAbTestsScreenKt.screenContent(this.first, this.second, this.config, this.index, (ColumnScope) scope, (Composer) composer, (Integer) changed);
    }
}
