package app.dormero;

import java.util.List;

import a1.q1_2;

import androidx.compose.runtime.Composer;

import f0.b0_2;

import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable content. The scope must be a b0_2 and changed an Integer, or the casts
 * throw ClassCastException.
 */
public final class ListPairFunction implements Function3 {
    public final List first;
    public final List second;
    public final q1_2 config;
    /**
     * Passed unchanged to screenContent, after both lists and config.
     */
    public final int index;

    public ListPairFunction(List first, List second, q1_2 config, int index) {
        this.first = first;
        this.second = second;
        this.config = config;
        this.index = index;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return DormeroAbTestsScreenKt.screenContent(this.first, this.second, this.config, this.index, (b0_2) scope, (Composer) composer, (Integer) changed);
    }
}
